/*
 * Stand-in for the sharing SDK's QZone platform (cn.sharesdk.tencent.qzone), written from this app's
 * callers: only its NAME, passed to OnekeyShare.addHiddenPlatform.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {

    public static final String NAME = "QZone";

    private QZone() {
    }
}
