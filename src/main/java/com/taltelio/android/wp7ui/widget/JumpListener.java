package com.taltelio.android.wp7ui.widget;

/**
 * Receives the index picked in a {@link WPJumpView}, as {@link OnIndexChangedListener} does.
 */
public interface JumpListener extends OnIndexChangedListener {

	void onJump(int index);

	@Override
	default void onIndexChanged(final int newIndex) {
		onJump(newIndex);
	}

}
