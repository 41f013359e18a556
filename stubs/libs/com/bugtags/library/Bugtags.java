/*
 * Stand-in for the crash-reporting SDK's Bugtags (com.bugtags.library), written from this app's
 * callers. No reports are collected or sent: each call does nothing.
 */
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

public class Bugtags {

    private Bugtags() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
