/*
 * Marker interface declaring no methods; implementers gain no behaviour.
 */
package com.taltelio.android.wp7ui.widget;

public interface Selectable { 
}
