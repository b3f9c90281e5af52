/*
 * Copies touch coordinates and timing from gesture callbacks onto a loader's string fields. onDown
 * records the down point and time and uses it as the up point too. A single tap, long press or
 * fling then overwrites the up point and recomputes the down and up offsets from the loader's
 * viewX and viewY. None of the boolean callbacks claims an event; onFling returns the superclass
 * result.
 */
package com.seldenix.ssp.ad.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.seldenix.ssp.ad.base.BaseAdLoader;

public final class GestureTracker extends GestureDetector.SimpleOnGestureListener {
    /**
     * May be null, in which case every callback does nothing.
     */
    BaseAdLoader loader;

    public GestureTracker(BaseAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        if (loader != null) {
            // Coordinates are truncated to int and stored as decimal strings, so an x of 123.7
            // becomes "123".
            loader.downX = (int) e.getX() + "";
            loader.downY = (int) e.getY() + "";
            loader.upX = (int) e.getX() + "";//抬起坐标先取按下坐标
            loader.upY = (int) e.getY() + "";
            long timestamp = System.currentTimeMillis();
            loader.downTime = String.valueOf(timestamp);
            LogUtil.debug("myGestureListeneronDown", loader.downX + "   " + loader.downY);
        }
        // Returning false reports the down event as not handled to whoever calls the detector.
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        if (loader != null) {
            loader.upX = (int) e.getX() + "";
            loader.upY = (int) e.getY() + "";
            updateOffsets();
            LogUtil.debug("myGestureListenerTapUp", loader.upX + "   " + loader.upY);
        }
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        if (loader != null) {
            loader.upX = (int) e.getX() + "";
            loader.upY = (int) e.getY() + "";
            updateOffsets();
            LogUtil.debug("myGestureListenerLogPre", loader.upX + "   " + loader.upY);
        }
    }


    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
                                 float velocityX, float velocityY) {
        if (loader != null) {
            // Taken from e2, the event that ended the fling, not from the starting e1.
            loader.upX = (int) e2.getX() + "";
            loader.upY = (int) e2.getY() + "";
            updateOffsets();
            LogUtil.debug("myGestureListenerFling", loader.upX + "   " + loader.upY);
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    // 按下、抬起坐标相对广告视图的偏移
    private void updateOffsets() {
        if (loader != null) {
            // Needs downX, downY, viewX and viewY to hold integer strings; otherwise parseInt
            // throws NumberFormatException.
            loader.offsetDownX = (Integer.parseInt(loader.downX) - Integer.parseInt(loader.viewX)) + "";
            // For example, downX "150" and viewX "100" give offsetDownX "50".
            loader.offsetDownY = (Integer.parseInt(loader.downY) - Integer.parseInt(loader.viewY)) + "";
            // Up offsets use the same origin. With upX "180" and viewX "100", offsetUpX is "80". A
            // tap with no movement gives equal down and up offsets.
            loader.offsetUpX = (Integer.parseInt(loader.upX) - Integer.parseInt(loader.viewX)) + "";
            loader.offsetUpY = (Integer.parseInt(loader.upY) - Integer.parseInt(loader.viewY)) + "";
        }
    }


}
