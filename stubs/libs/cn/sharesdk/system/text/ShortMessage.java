/*
 * Stand-in for the sharing SDK's ShortMessage platform (cn.sharesdk.system.text), written from this app's
 * callers: only its NAME, passed to OnekeyShare.addHiddenPlatform.
 */
package cn.sharesdk.system.text;

public class ShortMessage {

    public static final String NAME = "ShortMessage";

    private ShortMessage() {
    }
}
