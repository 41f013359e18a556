package com.norvidor.treasureonline.wo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.norvidor.treasureonline.TestBackend;
import com.taldazo.treasureonline.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.Store;

/** Test helper of the 我 tab: a fresh server user logged in by the app's own login path, and the screens reached from 我. */
final class Wo {

    private Wo() {
    }

    /** A fresh user on the server with the given balance, points and level (password 123456). */
    static Store.User user(int price, int point, int level) {
        Store st = TestBackend.server().store();
        synchronized (st) {
            int n = st.users.size();
            while (st.userByTel(String.format("137%08d", n)) != null) {
                n++;
            }
            Store.User u = st.addUser(String.format("137%08d", n), "123456", price);
            u.point = point;
            u.level = level;
            return u;
        }
    }

    /** Starts the app, logs the user in and opens the 我 tab. */
    static Activity woTab(Store.User u) throws Exception {
        TestBackend.server();
        if (u != null) {
            TestBackend.login(u);
        }
        Activity main = TestBackend.launch();
        main.findViewById(R.id.main_ll_wo).performClick();
        TestBackend.waitFor("我 tab", () -> true);
        return main;
    }

    /** Clicks the view and opens the screen it starts, as the system would. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return TestBackend.next(from, cls);
    }
    /** Hands the finished screen's result back to the screen that started it for a result. */
    static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The screen comes back to the front, as when the screens above it close. */
    static void resume(Activity a) {
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
        TestBackend.waitFor("resume", () -> true);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Waits for a toast with the given text. */
    static void toast(String text) {
        TestBackend.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Presses a button of the shown dialog that shows the given text; the dialog acts on it through the looper. */
    static void press(String text, int which) {
        ((AlertDialog) dialog(text)).getButton(which).performClick();
        TestBackend.waitFor("dialog button", () -> true);
    }

    /** Waits for a shown dialog that shows the given text. */
    static Dialog dialog(String text) {
        AtomicReference<Dialog> found = new AtomicReference<>();
        TestBackend.waitFor("dialog " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && TestBackend.texts(d.getWindow().getDecorView()).contains(text)) {
                    found.set(d);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }
}
