/*
 * Takes MotionEvents, reports whether scaling is underway, and accepts an OnGestureListener for
 * callbacks.
 */
package com.norvidor.treasureonline.photoview;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
