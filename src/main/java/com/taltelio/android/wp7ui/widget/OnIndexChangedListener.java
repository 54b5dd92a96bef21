/*
 * Callback receiving a new index; JumpClickListener passes the clicked child's id.
 */
package com.taltelio.android.wp7ui.widget;

public interface OnIndexChangedListener {
	public void onIndexChanged(int newIndex);
}
