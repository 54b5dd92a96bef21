package com.taltelio.android.wp7ui.widget;

/**
 * Receives the index picked in a {@link WPJumpView}; the short form of
 * {@link OnIndexChangedListener}.
 */
public interface q extends OnIndexChangedListener {

	void a(int index);

	@Override
	default void onIndexChanged(final int newIndex) {
		a(newIndex);
	}

}
