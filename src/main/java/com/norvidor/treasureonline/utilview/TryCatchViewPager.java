/*
 * A ViewPager whose two touch handlers catch an IllegalArgumentException from the base class. The
 * exception is logged and the event is reported as not handled, rather than crashing the touch
 * dispatch.
 */
package com.norvidor.treasureonline.utilview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TryCatchViewPager extends ViewPager {
    public TryCatchViewPager(Context context) {
        super(context);
    }

    public TryCatchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean isScroll = false;
        try {
            isScroll = super.onTouchEvent(ev);

        }catch (IllegalArgumentException ex){
            ex.printStackTrace();
        }
        return isScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the exception is caught, false is returned, so child views keep receiving the
        // gesture.
        boolean isScroll = false;
        try {
            isScroll = super.onInterceptTouchEvent(ev);

        }catch (IllegalArgumentException ex){
            ex.printStackTrace();
        }
        return isScroll;
    }
}
