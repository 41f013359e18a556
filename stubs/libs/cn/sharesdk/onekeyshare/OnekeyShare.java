/*
 * Stand-in for the sharing SDK's OnekeyShare panel (cn.sharesdk.onekeyshare), written from this
 * app's callers. Nothing goes over a network: show() offers the title link as text through the
 * system's share chooser (Intent.ACTION_SEND).
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

    private String titleUrl;

    public OnekeyShare() {
    }

    /** The SDK's own platforms are not offered here, so there is nothing to hide. */
    public void addHiddenPlatform(String platform) {
    }

    /** There is no platform login here, single sign-on or otherwise. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    /** The image is named by URL only; it is not fetched, so it is not shared. */
    public void setImageUrl(String imageUrl) {
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, titleUrl != null ? titleUrl : "");
        Intent chooser = Intent.createChooser(send, "分享");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
