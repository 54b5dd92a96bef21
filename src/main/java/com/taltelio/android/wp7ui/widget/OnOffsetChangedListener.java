/*
 * Callback interface whose single method receives the new offset as an int.
 */
package com.taltelio.android.wp7ui.widget;

public interface OnOffsetChangedListener { 

	public void onOffsetChanged(int newOffset);

}
