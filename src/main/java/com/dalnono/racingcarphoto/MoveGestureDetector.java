package com.dalnono.racingcarphoto;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Reports, on each move, how far the focus (the average of the fingers down) has moved since the
 * last event.
 */
public class MoveGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return true;
        }
    }

    private final OnMoveGestureListener mListener;
    private boolean mHasFocus;
    private float mFocusX, mFocusY;
    private final PointF mFocusDelta = new PointF();

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        mListener = listener;
    }

    /**
     * After every event the reference focus is that of the fingers still down, so a change in the
     * pointer count reports no jump.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The pointer lifting in this event does not count; -1 when none lifts.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        if (count == 0 || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mHasFocus = false;
            return true;
        }
        float x = sumX / count;
        float y = sumY / count;
        if (action == MotionEvent.ACTION_MOVE && mHasFocus) {
            mFocusDelta.set(x - mFocusX, y - mFocusY);
            mListener.onMove(this);
        }
        mFocusX = x;
        mFocusY = y;
        mHasFocus = true;
        return true;
    }

    public PointF getFocusDelta() {
        return mFocusDelta;
    }
}
