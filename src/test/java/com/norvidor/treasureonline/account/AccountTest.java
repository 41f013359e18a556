/*
 * Drives the account screens end to end under Robolectric against the server that TestBackend
 * runs. Each test adds users to the shared Store, launches MainActivity and reaches the login,
 * register or find-password screen by clicking real views. It then checks the toast text, the 我
 * tab's labels and the values saved to preferences. The private steps at the bottom chain
 * together: clickForToast resets the toast record, clicks and waits for a new toast, so askCode
 * and logIn return the toast caused by their own click. Each test takes a new phone number from
 * freshTel, so it never reuses a user that an earlier test of this class added.
 */
package com.norvidor.treasureonline.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.activity.FindPasswordActivity;
import com.norvidor.treasureonline.activity.LoginActivity;
import com.norvidor.treasureonline.activity.MainActivity;
import com.norvidor.treasureonline.activity.RegistActivty;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.main.wo.SystemSettingActivity;
import com.taldazo.treasureonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import backend.Store;

/** Jobs 7–11: log in, register, find the password, refresh by token, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Shared by all tests of this class; incrementAndGet hands out 1, 2, 3 and so on, even across
     * threads, so each call to freshTel gives a different number.
     */
    private static final AtomicInteger NEXT_TEL = new AtomicInteger();

    @Test
    public void logInFromTheMessageIconShowsTheUserOnTheWoTab() throws Exception {
        String tel = freshTel();
        Store.User u = store().addUser(tel, "pw1234", 88);
        MainActivity main = TestBackend.launch();
        // The message icon in the custom action bar asks a guest to log in, and the positive
        // button of that dialog opens LoginActivity.
        main.getActionBar().getCustomView().findViewById(R.id.mainactionbar_tv_news).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = TestBackend.next(main, LoginActivity.class);

        assertEquals("登陆成功", logIn(login, tel, "pw1234"));
        // A successful login closes the login screen.
        assertTrue(login.isFinishing());
        showWoTab(main);
        assertEquals(tel, text(main, R.id.wo_tv_username));
        // The balance of 88 given to addUser shows with the ￥ prefix.
        assertEquals("￥88", text(main, R.id.wo_tv_money));
        // the saved token and the push alias are the server's token; the user id is saved too
        assertEquals(u.token, AppContext.getInstance().getmSp().getBValue("token", null));
        assertEquals(String.valueOf(u.id), AppContext.getInstance().getmSp().getBValue("user_id", null));
        assertEquals(u.token, pushState(main).getString("alias", null));
    }

    @Test
    public void registerWithTheSentCodeThenLogInWithIt() throws Exception {
        String tel = freshTel();
        MainActivity main = TestBackend.launch();
        LoginActivity login = openLoginFromWoTab(main);
        RegistActivty reg = openFromLogin(login, R.id.login_tv_toregist, RegistActivty.class);

        assertEquals("验证码发送成功", askCode(reg, tel));
        // Once a code has been sent, the get-code button turns into a countdown that starts at 60
        // seconds.
        assertEquals("60秒", text(reg, R.id.register_bt_getcode));
        // Status "0" picks the code the server keeps for registration.
        type(reg, R.id.register_et_code, sentCode(tel, "0"));
        type(reg, R.id.register_et_password, "newpw9");
        assertEquals("注册成功", clickForToast(reg, R.id.register_bt_regist));
        assertEquals("newpw9", store().userByTel(tel).password);
        // Registration alone logs the user in, with no separate login step.
        assertTrue(AppContext.getInstance().isLogin());
        showWoTab(main);
        assertEquals(tel, text(main, R.id.wo_tv_username));

        // Logging out locally makes the second half prove that the new password works through the
        // normal login.
        AppContext.getInstance().unregistUser();
        assertEquals("登陆成功", logIn(openLoginFromWoTab(main), tel, "newpw9"));
        assertEquals(tel, AppContext.getInstance().getLoginUser().getUserTel());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        String tel = freshTel();
        LoginActivity login = loginScreenWithUser(tel, "right1");

        // The refusals come in this order: empty phone, empty password, wrong password.
        assertEquals("手机号码不能为空", logIn(login, "", "right1"));
        assertEquals("密码不能为空", logIn(login, tel, ""));
        assertEquals("手机号或密码错误", logIn(login, tel, "wrong1"));
        assertFalse(AppContext.getInstance().isLogin());
        // After a refusal the user stays logged out and the screen stays open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerRefusesATakenPhoneAndAMissingOrWrongCode() throws Exception {
        String taken = freshTel();
        LoginActivity login = loginScreenWithUser(taken, "pw1234");
        RegistActivty reg = openFromLogin(login, R.id.login_tv_toregist, RegistActivty.class);

        String tel = freshTel();
        type(reg, R.id.register_et_password, "pw1234");
        assertEquals("验证码发送成功", askCode(reg, tel));
        assertEquals("验证码不能为空", clickForToast(reg, R.id.register_bt_regist));
        // An "x" prefix makes a code that cannot equal the one that was sent.
        type(reg, R.id.register_et_code, "x" + sentCode(tel, "0"));
        assertEquals("验证码输入错误", clickForToast(reg, R.id.register_bt_regist));
        // No user is created for a refused registration.
        assertNull(store().userByTel(tel));
        assertFalse(AppContext.getInstance().isLogin());

        // a taken phone gets no code (a fresh screen: the button still counts down for the code above)
        reg = openFromLogin(openLoginFromWoTab(TestBackend.launch()), R.id.login_tv_toregist, RegistActivty.class);
        // The button keeps its label because no countdown starts for a refused number.
        assertEquals("该手机号已注册", askCode(reg, taken));
        assertEquals("获取验证码", text(reg, R.id.register_bt_getcode));
    }

    @Test
    public void findPasswordSetsANewOneAndOnlyTheNewOneLogsIn() throws Exception {
        String tel = freshTel();
        LoginActivity login = loginScreenWithUser(tel, "oldpw1");
        FindPasswordActivity find = openFromLogin(login, R.id.login_tv_find_pwd, FindPasswordActivity.class);

        assertEquals("验证码发送成功", askCode(find, tel));
        type(find, R.id.register_et_password, "newpw2");
        // Status "1" is the code kept for password recovery.
        type(find, R.id.register_et_code, "x" + sentCode(tel, "1"));
        assertEquals("验证码输入错误", clickForToast(find, R.id.register_bt_find));
        // A wrong code leaves the stored password unchanged.
        assertEquals("oldpw1", store().userByTel(tel).password);
        type(find, R.id.register_et_code, sentCode(tel, "1"));
        assertEquals("修改密码成功，请重新登录", clickForToast(find, R.id.register_bt_find));
        assertTrue(find.isFinishing());

        // The login screen opened at the start is still usable, and the old password is now
        // refused.
        assertEquals("手机号或密码错误", logIn(login, tel, "oldpw1"));
        assertEquals("登陆成功", logIn(login, tel, "newpw2"));
    }

    @Test
    public void pullDownOnTheWoTabRefreshesTheUserByToken() throws Exception {
        String tel = freshTel();
        Store.User u = store().addUser(tel, "pw1234", 10);
        MainActivity main = TestBackend.launch();
        logIn(openLoginFromWoTab(main), tel, "pw1234");
        // The user is changed under the store's monitor, the same lock that sentCode takes when it
        // reads the store.
        synchronized (store()) {
            u.nickname = "宝友小王";
            u.price = 321;
        }

        View layout = main.findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        // A down at y=10 and an up at y=400 make a 390-pixel pull down on the refresh layout; all
        // three events share the time t.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // The refresh answers asynchronously, so the test polls instead of reading the label at
        // once.
        TestBackend.waitFor("the refreshed user", () -> "宝友小王".equals(text(main, R.id.wo_tv_username)));
        assertEquals("￥321", text(main, R.id.wo_tv_money));
    }

    @Test
    public void logOutInSettingsClearsTheUserAndThePushAlias() throws Exception {
        String tel = freshTel();
        store().addUser(tel, "pw1234", 0);
        MainActivity main = TestBackend.launch();
        logIn(openLoginFromWoTab(main), tel, "pw1234");
        // The alias is written some time after the login toast, so the test waits for it before
        // logging out.
        TestBackend.waitFor("the push alias", () -> !pushState(main).getString("alias", "").isEmpty());

        main.findViewById(R.id.wo_rl_setting).performClick();
        SystemSettingActivity settings = TestBackend.next(main, SystemSettingActivity.class);
        View exit = settings.findViewById(R.id.systemsetting_bt_exit);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        TestBackend.waitFor("the logged-out 我 tab", () -> "请先登录".equals(text(main, R.id.wo_tv_username)));

        assertFalse(AppContext.getInstance().isLogin());
        // The token is overwritten with an empty string rather than removed; otherwise the default
        // null would come back.
        assertEquals("", AppContext.getInstance().getmSp().getBValue("token", null));
        assertEquals("", pushState(main).getString("alias", null));
        // Logging out also marks push as stopped.
        assertTrue(pushState(main).getBoolean("stopped", false));
    }

    // ---------- steps ----------

    private static String freshTel() {
        // %07d pads the counter to seven digits, so the count 3 gives 18650000003, an eleven-digit
        // number.
        return String.format("1865%07d", NEXT_TEL.incrementAndGet());
    }

    private static Store store() {
        return TestBackend.server().store();
    }

    /** The code the server sent to the phone for status "0" (register) or "1" (find password). */
    private static String sentCode(String tel, String status) {
        // The key is the phone and status joined by "|", for example "18650000001|0"; the result
        // is null when no code was sent.
        synchronized (store()) {
            return store().codes.get(tel + "|" + status);
        }
    }

    /** The push stand-in keeps its state in these preferences. */
    private static android.content.SharedPreferences pushState(Context context) {
        // Reading through the application context means every activity sees the same preferences
        // file.
        return context.getApplicationContext().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    private static void showWoTab(MainActivity main) {
        main.findViewById(R.id.main_ll_wo).performClick();
        // Page index 4 of the main ViewPager is the 我 tab; the test waits until the pager actually
        // shows it.
        TestBackend.waitFor("the 我 tab", () -> main.vpmain.getCurrentItem() == 4);
    }

    private static LoginActivity openLoginFromWoTab(MainActivity main) {
        showWoTab(main);
        // The user-info row opens LoginActivity only while no one is logged in.
        main.findViewById(R.id.wo_rl_userinfo).performClick();
        return TestBackend.next(main, LoginActivity.class);
    }

    /** A server user with this phone and password, and the login screen reached from the 我 tab. */
    private static LoginActivity loginScreenWithUser(String tel, String pwd) throws Exception {
        store().addUser(tel, pwd, 0);
        // Each call launches the app anew, so the returned screen belongs to a new MainActivity.
        return openLoginFromWoTab(TestBackend.launch());
    }

    private static <T extends Activity> T openFromLogin(LoginActivity login, int link, Class<T> cls) {
        login.findViewById(link).performClick();
        return TestBackend.next(login, cls);
    }

    /** Types the phone on the register or find-password screen and taps 获取验证码; returns the toast. */
    private static String askCode(Activity a, String tel) {
        type(a, R.id.register_et_phonenumber, tel);
        return clickForToast(a, R.id.register_bt_getcode);
    }

    /** Types the phone and password on the login screen and taps 登录; returns the toast. */
    private static String logIn(LoginActivity login, String tel, String pwd) {
        type(login, R.id.login_et_phonenumber, tel);
        type(login, R.id.login_et_password, pwd);
        return clickForToast(login, R.id.login_bt_login);
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String clickForToast(Activity a, int id) {
        // The reset keeps an older toast from being mistaken for this click's answer.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // The test polls until the click has produced a toast, since it may come after a server
        // reply.
        TestBackend.waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
