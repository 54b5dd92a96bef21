package com.taltelio.android.wp7ui.widget;

/**
 * Empty marker interface; it defines no methods for implementers.
 */
public interface Tappable { 
}
