package com.norvidor.treasureonline.shaibao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.activity.LoginActivity;
import com.norvidor.treasureonline.activity.MainActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.main.sbt.ShaiBaoTaiActivity;
import com.norvidor.treasureonline.main.sbt.ShaiBaoTaiFragment;
import com.taldazo.treasureonline.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** Steps shared by the 晒宝台 tests: users and goods on the backend, logging in, moving between screens. */
final class ShaiBaoSteps {

    private ShaiBaoSteps() {
    }

    static Store store() {
        return TestBackend.server().store();
    }

    /** A new backend user with a phone no other user has, password 123456. */
    static Store.User user(String name, int balance) {
        Store store = store();
        synchronized (store) {
            String tel;
            int n = store.users.size();
            do {
                tel = String.format("1377%07d", n++);
            } while (store.userByTel(tel) != null);
            Store.User u = store.addUser(tel, "123456", balance);
            u.name = name;
            u.address = name + "的地址";
            return u;
        }
    }

    /** A new appraised item of the seller on 晒宝台 at the price. */
    static Store.Goods onBoard(Store.User seller, String name, int type, int price) {
        Store store = store();
        synchronized (store) {
            Store.Goods g = store.addGoods(seller.id, name, type);
            store.vote(g, 0, true, price, null);
            store.putOnShaiBao(g, price);
            return g;
        }
    }

    /** Logs the user in on the login screen. */
    static void logIn(Store.User u) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_et_phonenumber)).setText(u.tel);
        ((TextView) login.findViewById(R.id.login_et_password)).setText(u.password);
        login.findViewById(R.id.login_bt_login).performClick();
        TestBackend.waitFor("login", () -> AppContext.getInstance().isLogin());
    }

    /** The screen that {@code from} started last, created as the system would. */
    static <T extends Activity> T started(Activity from, Class<T> cls) {
        return startedScreen(from, cls).get();
    }

    static <T extends Activity> ActivityController<T> startedScreen(Activity from, Class<T> cls) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The 晒宝台 tab, then the category's grid cell: the category's board. */
    static ShaiBaoTaiActivity board(MainActivity main, int type) {
        return boardScreen(main, type).get();
    }

    static ActivityController<ShaiBaoTaiActivity> boardScreen(MainActivity main, int type) {
        TestBackend.tapCategory(main, R.id.main_ll_shaibaotai, 2, ShaiBaoTaiFragment.class, type);
        return startedScreen(main, ShaiBaoTaiActivity.class);
    }

    /** The rows of a list, shown or scrolled away, each as the texts of its visible TextViews joined by "|". */
    static List<String> rows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        List<String> out = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount(); i++) {
            out.add(String.join("|", TestBackend.texts(lv.getAdapter().getView(i, null, lv))));
        }
        return out;
    }

    /** The list position of the row that contains the text, waiting for it to appear. */
    private static int position(PullToRefreshListView list, String text) {
        int[] found = new int[1];
        TestBackend.waitFor("a row with " + text, () -> {
            List<String> rows = rows(list);
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).contains(text)) {
                    found[0] = i + list.getRefreshableView().getHeaderViewsCount();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The shown row view that contains the text, waiting for it to appear. */
    static View row(PullToRefreshListView list, String text) {
        ListView lv = list.getRefreshableView();
        int pos = position(list, text);
        lv.setSelection(pos);
        TestBackend.waitFor("row " + pos + " shown", () -> lv.getFirstVisiblePosition() <= pos && pos <= lv.getLastVisiblePosition());
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    /** Taps the row that contains the text. */
    static void tapRow(PullToRefreshListView list, String text) {
        ListView lv = list.getRefreshableView();
        View row = row(list, text);
        lv.performItemClick(row, lv.getPositionForView(row), 0);
    }

    /** Opens a row of the 我 tab (我的晒宝, 余额 …) and returns the screen it starts. */
    static <T extends Activity> T fromWoTab(MainActivity main, int rowId, Class<T> cls) {
        main.findViewById(R.id.main_ll_wo).performClick();
        TestBackend.waitFor("the 我 tab", () -> main.vpmain.getCurrentItem() == 4);
        main.findViewById(rowId).performClick();
        return started(main, cls);
    }

    /** Clicks and waits for the toast that follows. */
    static String clickForToast(View view) {
        ShadowToast.reset();
        view.performClick();
        TestBackend.waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latestDialog() {
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types into the latest dialog's field and taps its positive button; returns the toast. */
    static String answerDialog(int fieldId, String text) {
        AlertDialog dialog = latestDialog();
        ((TextView) dialog.findViewById(fieldId)).setText(text);
        return clickForToast(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The title in the action bar of a screen of the app. */
    static String title(Activity a) {
        return ((TextView) a.getActionBar().getCustomView().findViewById(R.id.activity_tv_title)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
