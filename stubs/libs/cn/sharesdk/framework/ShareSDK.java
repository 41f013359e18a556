/*
 * Stand-in for the sharing SDK's ShareSDK (cn.sharesdk.framework), written from this app's
 * callers. No sharing service is used, so there is nothing to set up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private ShareSDK() {
    }

    /** Nothing to initialise: OnekeyShare hands the share to the system's share chooser. */
    public static void initSDK(Context context) {
    }
}
