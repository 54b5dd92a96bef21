package app.obdevan.and.wpmusicwt;

/**
 * Gesture listener interface class
 */

interface SwipeListener {
    // direction: 1 up, 2 down, 3 left, 4 right
    public void onSwipe(final int direction);
}
