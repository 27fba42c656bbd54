package com.dalnono.racingcarphoto;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports, on each move, how far the line through the first two fingers has turned since the
 * last event. Nothing is reported while fewer than two fingers are down.
 */
public class RotateGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return true;
        }
    }

    private final OnRotateGestureListener mListener;
    private boolean mHasAngle;
    private float mAngle;
    private float mDelta;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        mListener = listener;
    }

    /**
     * After every event the reference angle is that of the fingers still down, so a change in the
     * pointer count reports no jump.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The pointer lifting in this event does not count; -1 when none lifts.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int first = -1, second = -1;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) {
                continue;
            }
            if (first < 0) {
                first = i;
            } else if (second < 0) {
                second = i;
            }
        }
        if (second < 0 || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mHasAngle = false;
            return true;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(second) - event.getY(first),
                event.getX(second) - event.getX(first)));
        if (action == MotionEvent.ACTION_MOVE && mHasAngle) {
            // Previous minus current (y down): a clockwise turn gives a negative delta, which
            // FrameActivity's mRotationDegrees -= delta turns into a clockwise postRotate.
            mDelta = mAngle - angle;
            if (mDelta > 180) {
                mDelta -= 360;
            } else if (mDelta < -180) {
                mDelta += 360;
            }
            mListener.onRotate(this);
        }
        mAngle = angle;
        mHasAngle = true;
        return true;
    }

    public float getRotationDegreesDelta() {
        return mDelta;
    }
}
