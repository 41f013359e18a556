package com.norvidor.treasureonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.norvidor.treasureonline.activity.MainActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.net.interf.HttpCallbackListener;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.RequestParams;
import com.taldazo.treasureonline.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.Server;
import backend.Store;

/** Test helper: one in-process backend for the test run, the launcher start, and waiting for the main looper. */
public final class TestBackend {
    private static Server server;
    private static NetworkInfo network;

    private TestBackend() {
    }

    /** Starts stubs/server on a free loopback port, once, and points NetMes.HOST at it before NetMes loads. */
    public static synchronized Server server() {
        if (server == null) {
            try {
                server = Server.start(0, Paths.get("stubs/server/data.txt"));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("netmes.host", "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    /** Starts the activity that the manifest declares as MAIN/LAUNCHER, as the launcher would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch() throws Exception {
        server();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.taldazo.treasureonline");
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The backend answers only once the first screen is laid out and its tab pages exist, as a
        // network's latency has it: the server waits for the store, which is held meanwhile.
        synchronized (server.store()) {
            return Robolectric.buildActivity(cls, intent).setup().get();
        }
    }

    /** Logs the user in as LoginActivity does: /user/login, then AppContext.longin with the parsed user. */
    public static UserBean login(Store.User u) {
        RequestParams params = new RequestParams();
        params.put("user_tel", u.tel);
        params.put("user_code", u.password);
        params.put("status", "1");
        params.put("user_token", "");
        final AtomicReference<String> answer = new AtomicReference<>();
        HttpUtil.httpUrlConnection(NetMes.URL_LOGIN, params, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                answer.set(response);
            }

            @Override
            public void onError(Exception e) {
                answer.set(e.toString());
            }
        });
        waitFor("login", () -> answer.get() != null);
        UserBean user = JsonHelpUtils.analysisUser(answer.get());
        if (user == null) {
            throw new AssertionError("login answer: " + answer.get());
        }
        AppContext.getInstance().longin(user);
        return user;
    }

    /** Opens the screen that {@code from} started last, as the system would; it must be of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not start " + cls.getSimpleName() + ": " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A tab of category grids (晒宝台 on page 2, 捡漏台 on page 3), then the category's cell. */
    public static void tapCategory(MainActivity main, int tab, int page, Class<? extends Fragment> grids, int type) {
        main.findViewById(tab).performClick();
        waitFor("the tab", () -> main.vpmain.getCurrentItem() == page);
        GridView grid = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (grids.isInstance(f)) {
                grid = (GridView) f.getView().findViewById(R.id.gridview);
            }
        }
        grid.performItemClick(grid.getChildAt(type - 1), type - 1, type - 1);
    }

    /** Takes the device's network away, as NetUtil.isNetConnected sees it (the loopback backend stays reachable), or gives back the one it had. */
    public static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Drags a finger down (or up) across the middle of a view, as a pull to refresh (or to load more) does. */
    public static void pull(View view, boolean down) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        float dy = down ? 400 : -400;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The texts of the shown TextViews under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out, false);
        return out;
    }

    /** The texts of the TextViews under a view that stand on the screen. */
    public static List<String> screenTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out, true);
        return out;
    }

    private static void collect(View view, List<String> out, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && (!onScreen || view.getGlobalVisibleRect(new Rect()))) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, onScreen);
            }
        }
    }
}
