/*
 * Turns touch events into swipe callbacks for a SwipeListener and decides what the view below
 * still receives. The owner passes each event through filterTouch, which feeds the GestureDetector
 * and then rewrites the event's action according to touchMode. onFling picks a direction from
 * distance and velocity thresholds. A confirmed single tap is dispatched through the activity
 * again with a marker action, and filterTouch turns it into ACTION_UP.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener class
 */

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    
    /**
     * Distances are MotionEvent coordinates, so these thresholds are in pixels and velocities in
     * pixels per second.
     */
    private int minSwipeDistance = 200;
    private int maxOffAxisDistance = 100;
    private int maxSwipeDistance = 600;
    private int minVelocity = 100;
    /**
     * Mode 1 cancels every event for the views below; mode 2 lets taps through but cancels events
     * the detector consumed.
     */
    private int touchMode = 2;
    private boolean enabled = true;
    /**
     * Set by onSingleTapUp and cleared when filterTouch next turns an event into ACTION_DOWN.
     */
    private boolean singleTapPending = false;
    private SwipeListener listener;
    private Activity activity;
    private GestureDetector gestureDetector;
    
    /**
     * Constructor
     * @param act the activity that implements the view
     * @param sl the class that implements SwipeListener to process gestures
     */
    
    public SwipeGestureListener(Activity act, SwipeListener sl) {
        activity = act;
        gestureDetector = new GestureDetector(act.getApplicationContext(), this);
        listener = sl;
    }
    
    /**
     * Release references
     */
    
    public final void release() {
        // After this, filterTouch and onFling must not be called, because they use these cleared
        // fields.
        activity = null;
        gestureDetector = null;
        listener = null;
    }
    
    /**
     * Called to get and handle touch events
     * @param event the touch event to handle
     */

    public final void filterTouch(final MotionEvent event) {
        
        if (enabled) {
            final boolean consumed = gestureDetector.onTouchEvent(event);
                        
            // Mode 1 rewrites the action only after the detector has seen the real one.
            if (touchMode == 1) {
                // Block ANY event going below if enabled
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
            
            if (touchMode == 2) {
                // Allows User Interaction and Gesture Detection
                // -13 marks the event re-dispatched from onSingleTapConfirmed
                if (event.getAction() == -13) {
                    // Restores the tap re-sent by onSingleTapConfirmed as a plain up event.
                    event.setAction(MotionEvent.ACTION_UP);
                } else if (consumed) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                } else if (singleTapPending) {
                    event.setAction(MotionEvent.ACTION_DOWN);
                    singleTapPending = false;
                }
            }
            
        }
    }
    
    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        final boolean result;
        final float xDistance = Math.abs(e1.getX() - e2.getX());
        final float yDistance = Math.abs(e1.getY() - e2.getY());
        
        if (xDistance > maxSwipeDistance || yDistance > maxSwipeDistance)
            return false;
        
        final float xVelocity = Math.abs(velocityX);
        final float yVelocity = Math.abs(velocityY);
        
        // Example: a drag from x=500 to x=200 with 40 px vertical drift at 800 px/s gives 300 >
        // 200 and 40 < 100, so onSwipe(3) fires. Any drag over 600 px on either axis was rejected
        // above.
        if (xVelocity > minVelocity && xDistance > minSwipeDistance && yDistance < maxOffAxisDistance) {
            if (e1.getX() > e2.getX()) {
                listener.onSwipe(3); // left
            } else {
                listener.onSwipe(4); // right
            }
            result = true;
        } else if (yVelocity > minVelocity && yDistance > minSwipeDistance) {
            if (e1.getY() > e2.getY()) {
                listener.onSwipe(1); // up
            } else {
                listener.onSwipe(2); // down
            }
            // A vertical swipe still notifies the listener but reports the fling as not consumed.
            result = false;
        } else {
            result = false;
        }
        
        return result;
    }
    
    @Override
    public final boolean onSingleTapUp(final MotionEvent event) {
        singleTapPending = true;
        return false;
    }
    
    @Override
    public final boolean onDoubleTap(final MotionEvent event) {
        return true;
    }
    
    @Override
    public final boolean onDoubleTapEvent(final MotionEvent event) {
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent event) {
        try {
            if (touchMode == 2) {
                // Marks the event so filterTouch can tell it from real input; any exception from
                // dispatching is ignored and the tap is dropped.
                event.setAction(-13);
                activity.dispatchTouchEvent(event);
            }
        } catch (Exception ex) {
            
        }
        
        return false;
    }
    
}
