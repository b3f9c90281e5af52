package com.seldenix.ssp.ad.nativefeed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class NativeFeedAdImpl$3 implements View.OnTouchListener {
    final NativeFeedAdImpl this$0;
    final GestureDetector val$detector;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        val$detector.onTouchEvent(motionEvent);
        // Returns false so the event is not consumed and the click listener still runs after the
        // gesture detector sees it.
        return false;
    }

    public NativeFeedAdImpl$3(NativeFeedAdImpl this$0, GestureDetector gestureDetector) {
        this.this$0 = this$0;
        this.val$detector = gestureDetector;
    }
}
