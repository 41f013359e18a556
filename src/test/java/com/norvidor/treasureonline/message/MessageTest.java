/*
 * Robolectric tests of push handling. They fake the push SDK by broadcasting
 * ACTION_MESSAGE_RECEIVED with an extra JSON of pushType and pushVal. Type "0" updates the
 * logged-in user, "1" adds a message to the message centre and posts a notification, and "2" logs
 * the user out. Each test launches MainActivity and, except the guest test, logs a fresh server
 * user in through the message icon's dialog. It then checks the screens, AppContext's login user,
 * the notification manager and the icon's drawable. Pushes naming another user must change
 * nothing.
 */
package com.norvidor.treasureonline.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.activity.LoginActivity;
import com.norvidor.treasureonline.activity.MainActivity;
import com.norvidor.treasureonline.activity.NewActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.main.zxjb.InfoZaiXianNorviDorActivity;
import com.taldazo.treasureonline.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicInteger;

import backend.Store;

/** Job 33 and the push half of job 11: push messages, the message centre, the red message icon. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * Numbers the phone numbers of fresh users as "1866%07d".
     */
    private static final AtomicInteger NEXT_TEL = new AtomicInteger();

    @Test
    public void userPushUpdatesTheLoggedInUserOnTheWoTab() throws Exception {
        MainActivity main = TestBackend.launch();
        Store.User u = logIn(main);
        String image = AppContext.getInstance().getLoginUser().getUserImage();
        showWoTab(main);

        // The pushed nickname and balance must show on the 我 tab, with the balance as "￥500".
        JSONObject val = user(u).put("userNickname", "推送昵称").put("userPrice", "500").put("userImage", "");
        push(main, "0", val);
        assertEquals("推送昵称", text(main, R.id.wo_tv_username));
        assertEquals("￥500", text(main, R.id.wo_tv_money));
        // an empty userImage keeps the one the app had
        assertEquals(image, AppContext.getInstance().getLoginUser().getUserImage());
        // a push that lacks a field changes nothing
        JSONObject partial = user(u).put("userNickname", "残缺推送");
        // userSignature is removed, so this push lacks a field and must leave the shown nickname
        // as it was.
        partial.remove("userSignature");
        push(main, "0", partial);
        assertEquals("推送昵称", text(main, R.id.wo_tv_username));
    }

    @Test
    public void messagePushIsListedNotifiedAndOpensTheAppraisal() throws Exception {
        MainActivity main = TestBackend.launch();
        Store.User u = logIn(main);
        Store.Goods g = TestBackend.server().store().addGoods(u.id, "推送翡翠", 1);

        // The first message, with goods id 0 and isclick "0", opens nothing. The second, with
        // isclick "1", points at the goods.
        push(main, "1", message(u, "n" + g.id, "系统通知", 0, "0"));
        push(main, "1", message(u, "m" + g.id, "您的宝贝已被鉴定", g.id, "1"));
        // The notification posted under id 100 must carry the later message's title. Its content
        // intent must carry the goods id as a string.
        Notification n = shadowOf(notifications(main)).getNotification(100);
        assertEquals("您的宝贝已被鉴定", shadowOf(n).getContentText());
        assertEquals(String.valueOf(g.id), shadowOf(n.contentIntent).getSavedIntent().getStringExtra("goods_id"));
        assertEquals(R.drawable.button_messagered, iconRes(main));
        // the icon stays red on the 我 tab's own action bar, until the messages are opened there
        showWoTab(main);
        assertEquals(R.drawable.button_messagered, iconRes(main));
        // Opening the messages from the icon turns it back to the plain drawable.
        newsIcon(main).performClick();
        assertEquals(R.drawable.button_message, iconRes(main));

        NewActivity news = TestBackend.next(main, NewActivity.class);
        ListView list = news.findViewById(R.id.news_lv_message);
        // the newest first; only the clickable one opens anything
        assertEquals("您的宝贝已被鉴定", rowText(list, 0));
        assertEquals("系统通知", rowText(list, 1));
        // Row 1 is the older, non-clickable message, so no activity may start. Row 0 must open the
        // appraisal screen for the goods.
        shadowOf(list).performItemClick(1);
        assertNull(shadowOf(news).getNextStartedActivity());
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(InfoZaiXianNorviDorActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(g.id), open.getStringExtra("goods_id"));
    }

    @Test
    public void clearEmptiesTheMessageCentre() throws Exception {
        MainActivity main = TestBackend.launch();
        Store.User u = logIn(main);
        push(main, "1", message(u, "c" + u.id, "系统通知", 0, "0"));

        NewActivity news = openMessages(main);
        ListView list = news.findViewById(R.id.news_lv_message);
        assertEquals(1, list.getAdapter().getCount());
        // The right button asks for confirmation. The positive answer clears the list, and idling
        // lets the clearing run.
        news.findViewById(R.id.activity_rl_rightbutton).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        // A newly opened message centre is empty as well, so the clear outlasts the screen.
        assertEquals(0, ((ListView) openMessages(main).findViewById(R.id.news_lv_message)).getAdapter().getCount());
    }

    @Test
    public void forcedLogoutPushLogsOutWithTheDialog() throws Exception {
        MainActivity main = TestBackend.launch();
        Store.User u = logIn(main);
        showWoTab(main);

        // A logout push for the current user must end the login, show the dialog, and return the
        // pager to page 0. It must also stop the push SDK.
        push(main, "2", new JSONObject().put("user_id", String.valueOf(u.id)));
        assertFalse(AppContext.getInstance().isLogin());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账号已在其他设备登陆", shadowOf(dialog).getTitle().toString());
        assertEquals(0, main.vpmain.getCurrentItem());
        assertTrue(JPushInterface.isPushStopped(main));
    }

    @Test
    public void pushesForAnotherUserChangeNothing() throws Exception {
        MainActivity main = TestBackend.launch();
        Store.User u = logIn(main);
        // This user is created on the server but never logged in. Every push below names him.
        Store.User other = TestBackend.server().store().addUser(freshTel(), "pw1234", 0);
        String nickname = AppContext.getInstance().getLoginUser().getUserNickname();

        // One push of each type for the other user, then one for the logged-in user. His message
        // must still be listed, so handling goes on after foreign pushes are ignored.
        push(main, "0", user(other).put("userNickname", "别人"));
        push(main, "1", message(other, "o" + other.id, "别人的消息", 0, "0"));
        push(main, "2", new JSONObject().put("user_id", String.valueOf(other.id)));
        // his own message still arrives after them
        push(main, "1", message(u, "s" + u.id, "我的消息", 0, "0"));
        assertTrue(AppContext.getInstance().isLogin());
        assertEquals(nickname, AppContext.getInstance().getLoginUser().getUserNickname());
        ListView list = openMessages(main).findViewById(R.id.news_lv_message);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("我的消息", rowText(list, 0));
    }

    @Test
    public void messageIconOnTheWoTabAsksAGuestToLogIn() throws Exception {
        MainActivity main = TestBackend.launch();
        showWoTab(main);
        newsIcon(main).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未登录，是否立即登录?", shadowOf(ask).getTitle().toString());
        // Nothing may start before the dialog is answered. The positive answer must open the login
        // screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.next(main, LoginActivity.class);
    }

    // ---------- steps ----------

    private static String freshTel() {
        return String.format("1866%07d", NEXT_TEL.incrementAndGet());
    }

    /** A fresh server user, logged in through the message icon's dialog and the login screen. */
    private static Store.User logIn(MainActivity main) {
        String tel = freshTel();
        // The user has password pw1234 and a balance of 0. Logging in relies on the guest dialog
        // that the message icon opens.
        Store.User u = TestBackend.server().store().addUser(tel, "pw1234", 0);
        newsIcon(main).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = TestBackend.next(main, LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_et_phonenumber)).setText(tel);
        ((TextView) login.findViewById(R.id.login_et_password)).setText("pw1234");
        login.findViewById(R.id.login_bt_login).performClick();
        // The login screen finishing is taken as the sign that the login succeeded.
        TestBackend.waitFor("the login", () -> login.isFinishing());
        return u;
    }

    /** Sends the push SDK's custom-message broadcast, which the manifest's PushReceiver takes. */
    private static void push(Context context, String type, JSONObject val) throws Exception {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // pushVal is nested as a JSON object inside the EXTRA_EXTRA string.
        intent.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("pushType", type).put("pushVal", val).toString());
        context.sendBroadcast(intent);
        // Idling lets the receiver run before push returns, so the test can assert at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** pushType 0's pushVal: the user as the server describes him (server-api.md, U). */
    private static JSONObject user(Store.User u) throws Exception {
        // Every id, level, balance and point is sent as a string, and identify_type as an empty
        // array.
        return new JSONObject().put("userId", String.valueOf(u.id)).put("userName", u.name).put("userImage", u.image)
                .put("userNickname", u.nickname).put("userSex", u.sex).put("userBirthday", u.birthday)
                .put("userTel", u.tel).put("userAddress", u.address).put("userIdentify", u.identify)
                .put("userLevel", String.valueOf(u.level)).put("userPrice", String.valueOf(u.price))
                .put("userPoint", String.valueOf(u.point)).put("userSignature", u.signature)
                .put("userRegisteTime", "2026-01-01").put("userToken", u.token).put("identify_type", new JSONArray());
    }

    /** pushType 1's pushVal. */
    private static JSONObject message(Store.User to, String id, String title, int goodsId, String isclick) throws Exception {
        // The goods id is sent as a string, and 0 stands for a message without goods in these
        // tests.
        return new JSONObject().put("user_id", String.valueOf(to.id)).put("message_id", id).put("message_title", title)
                .put("goods_id", String.valueOf(goodsId)).put("isclick", isclick).put("goods_type", "1");
    }

    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static View newsIcon(MainActivity main) {
        return main.getActionBar().getCustomView().findViewById(R.id.mainactionbar_tv_news);
    }

    private static int iconRes(MainActivity main) {
        // getCreatedFromResId gives the drawable resource that the icon's background was built
        // from.
        return shadowOf(newsIcon(main).getBackground()).getCreatedFromResId();
    }

    private static NewActivity openMessages(MainActivity main) {
        newsIcon(main).performClick();
        return TestBackend.next(main, NewActivity.class);
    }

    private static String rowText(ListView list, int row) {
        // A new row view is built from the adapter's data, and its new_tv_message text is read.
        View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(R.id.new_tv_message)).getText().toString();
    }

    private static void showWoTab(MainActivity main) {
        main.findViewById(R.id.main_ll_wo).performClick();
        // The 我 tab is page 4 of the main pager.
        TestBackend.waitFor("the 我 tab", () -> main.vpmain.getCurrentItem() == 4);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
