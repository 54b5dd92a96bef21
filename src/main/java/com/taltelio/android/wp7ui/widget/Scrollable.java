/*
 * Marker interface with no methods, so implementing it adds no behaviour.
 */
package com.taltelio.android.wp7ui.widget;

public interface Scrollable {
}
