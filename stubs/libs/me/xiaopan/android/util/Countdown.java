/*
 * Stand-in for the Countdown helper (me.xiaopan.android.util), written from this app's callers:
 * counts down once a second on the main looper, showing the remaining seconds on the button in
 * the given format (e.g. "%s秒") and telling the listener. The button is disabled while it counts;
 * at the end its own text and enabled state come back.
 */
package me.xiaopan.android.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class Countdown {

    public interface CountdownListener {
        void onStart();

        void onUpdate(int remaining);

        void onFinish();
    }

    private final TextView button;
    private final String format;
    private final int seconds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener countdownListener;
    private CharSequence originalText;
    private boolean originalEnabled;
    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            if (remaining > 0) {
                show();
                handler.postDelayed(this, 1000);
            } else {
                button.setText(originalText);
                button.setEnabled(originalEnabled);
                if (countdownListener != null) {
                    countdownListener.onFinish();
                }
            }
        }
    };

    public Countdown(TextView button, String format, int seconds) {
        this.button = button;
        this.format = format;
        this.seconds = seconds;
    }

    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    public void start() {
        if (remaining > 0) {
            return; // already counting
        }
        originalText = button.getText();
        originalEnabled = button.isEnabled();
        remaining = seconds;
        button.setEnabled(false);
        if (countdownListener != null) {
            countdownListener.onStart();
        }
        show();
        handler.postDelayed(tick, 1000);
    }

    private void show() {
        button.setText(String.format(format, remaining));
        if (countdownListener != null) {
            countdownListener.onUpdate(remaining);
        }
    }
}
