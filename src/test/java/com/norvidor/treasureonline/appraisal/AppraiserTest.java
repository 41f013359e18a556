/*
 * Exercises the appraiser side of the app through its screens. openInQueue logs an appraiser in
 * and walks from a category of 在线鉴宝 to an item's verdict screen. judge taps 真 or 假 and fills the
 * verdict dialog, and verdictAnswer reads the confirmation dialog that follows. Tests add users
 * and goods to the shared Store through Screens and check the dialog texts together with the
 * Store's counters. openInQueue and judge are package-visible because RefusalTest reuses them.
 */
package com.norvidor.treasureonline.appraisal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.activity.MainActivity;
import com.norvidor.treasureonline.main.wo.ChoseNorviDorActivity;
import com.norvidor.treasureonline.main.wo.SQJDSActivity;
import com.norvidor.treasureonline.main.zxjb.InfoZaiXianNorviDorActivity;
import com.norvidor.treasureonline.main.zxjb.JianDingActivity;
import com.taldazo.treasureonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AppraiserTest {

    /** 在线鉴宝 → category → 鉴定师入口 → the queue → the item: the verdict screen of a logged-in appraiser. */
    static InfoZaiXianNorviDorActivity openInQueue(Store.User appraiser, int type, String name) throws Exception {
        TestBackend.launch();
        TestBackend.login(appraiser);
        // Screens.category launches the app again, so the queue belongs to a new main screen.
        ChoseNorviDorActivity chose = Screens.category(type);
        chose.findViewById(R.id.chosejianbao_bt_jiandingshirukou).performClick();
        JianDingActivity queue = TestBackend.next(chose, JianDingActivity.class);
        Screens.tapRow(Screens.list(queue, R.id.jiadin_lv_jdlv), name);
        InfoZaiXianNorviDorActivity info = TestBackend.next(queue, InfoZaiXianNorviDorActivity.class);
        // The item's name reaches the detail view only after the server answers, so the test waits
        // for it.
        TestBackend.waitFor("the detail", () -> info.getTvTreasureName().getText().toString().contains(name));
        return info;
    }

    /** Taps 真 or 假, waits for the server's leave, and fills the verdict dialog; returns after pressing 确定. */
    static void judge(InfoZaiXianNorviDorActivity info, boolean genuine, String price, String comment) {
        (genuine ? info.getBtnFaBuShaiBaoTai() : info.getBtnFaBuJianLouTai()).performClick();
        // Other dialogs may show first; only the one holding et_comment is the verdict form.
        TestBackend.waitFor("the verdict dialog", () -> Screens.dialog() != null && Screens.dialog().isShowing()
                && Screens.dialog().findViewById(R.id.et_comment) != null);
        ((EditText) Screens.dialog().findViewById(R.id.lay_alert_et_gu_jia)).setText(price);
        ((EditText) Screens.dialog().findViewById(R.id.et_comment)).setText(comment);
        // Screens.press also runs the main looper until it is idle, so the click's handlers have
        // finished when judge returns.
        Screens.press(AlertDialog.BUTTON_POSITIVE);
    }

    static String verdictAnswer() {
        // The answer dialog replaces the form only after the server has accepted the verdict.
        TestBackend.waitFor("the answer dialog", () -> Screens.dialog().findViewById(R.id.lay_alert_tv_ture_or_false) != null);
        return Screens.dialogText(R.id.lay_alert_tv_ture_or_false);
    }

    @Test
    public void appraisersJudgeAndTheOwnerSeesTheVerdict() throws Exception {
        Store.User owner = Screens.newUser(0);
        Store.Goods g = Screens.store().addGoods(owner.id, "蜜蜡原石", 3);
        judge(openInQueue(Screens.newAppraiser(3, 0), 3, "蜜蜡原石"), true, "5000", "天然蜜蜡");
        assertEquals("鉴定已提交：您认为是真品", verdictAnswer());
        // A 假 verdict is accepted with an empty price, so the single 5000 remains the only
        // estimate.
        judge(openInQueue(Screens.newAppraiser(3, 0), 3, "蜜蜡原石"), false, "", "树脂仿品");
        assertEquals("鉴定已提交：您认为是赝品", verdictAnswer());
        assertEquals(1, g.trueCount);
        assertEquals(1, g.falseCount);
        // With one priced verdict, the assessed price is that 5000.
        assertEquals(5000, g.assessPrice);
        assertEquals(2, g.comments.size());

        ListView rows = Screens.appraisedTab(Screens.myTreasures(owner));
        // Rows show the name after the category, so the name appears as 琥珀-蜜蜡原石.
        TestBackend.waitFor("the appraised row", () -> Screens.row(rows, "琥珀-蜜蜡原石") > 0);
        // All texts of the row are joined, and non-breaking spaces become plain ones so that
        // contains can match the labels.
        String counts = String.join(" ", TestBackend.texts(rows.getAdapter().getView(Screens.row(rows, "蜜蜡原石"), null, rows)))
                .replace('\u00a0', ' ');
        assertTrue(counts, counts.contains("真：1人") && counts.contains("假：1人") && counts.contains("平均估价：￥5000"));
    }

    /** Back from an item the queue reloads in the order that its tab shows. */
    @Test
    public void backFromAnItemTheQueueKeepsTheChosenOrder() throws Exception {
        Store.User owner = Screens.newUser(0);
        // The old beads get one 真 verdict priced at 900; the new beads stay unpriced.
        Screens.store().vote(Screens.store().addGoods(owner.id, "排序旧木珠", 5), 3, true, 900, null);
        Screens.store().addGoods(owner.id, "排序新木珠", 5);
        Store.User appraiser = Screens.newAppraiser(5, 0);
        TestBackend.launch();
        TestBackend.login(appraiser);
        ChoseNorviDorActivity chose = Screens.category(5);
        chose.findViewById(R.id.chosejianbao_bt_jiandingshirukou).performClick();
        // Building the queue from the started intent keeps its controller, so the test can pause
        // and resume it later.
        ActivityController<JianDingActivity> queue = Robolectric.buildActivity(JianDingActivity.class,
                shadowOf(chose).getNextStartedActivity()).setup();
        ListView rows = Screens.list(queue.get(), R.id.jiadin_lv_jdlv);
        // The queue opens with the newest item first.
        TestBackend.waitFor("newest first", () -> Screens.row(rows, "排序新木珠") >= 0
                && Screens.row(rows, "排序新木珠") < Screens.row(rows, "排序旧木珠"));
        queue.get().findViewById(R.id.activity_jianding_tv_by_price).performClick();
        TestBackend.waitFor("dearest first", () -> Screens.row(rows, "排序旧木珠") < Screens.row(rows, "排序新木珠"));

        // A third item priced at 500 is added after the list has loaded, so it can only show up
        // through a reload.
        Screens.store().vote(Screens.store().addGoods(owner.id, "排序中木珠", 5), 3, true, 500, null);
        Screens.tapRow(rows, "排序旧木珠");
        TestBackend.next(queue.get(), InfoZaiXianNorviDorActivity.class);
        // Pausing and resuming acts like coming back from the item screen and triggers the reload.
        queue.pause().resume();
        TestBackend.waitFor("the reload", () -> Screens.row(rows, "排序中木珠") >= 0);
        int old = Screens.row(rows, "排序旧木珠"), mid = Screens.row(rows, "排序中木珠"), young = Screens.row(rows, "排序新木珠");
        // Sorted by price the rows read 900, 500, then the unpriced one, so the order is old,
        // middle, new.
        assertTrue("rows 旧 " + old + ", 中 " + mid + ", 新 " + young, old < mid && mid < young);
    }

    @Test
    public void aUserAppliesToBecomeAnAppraiser() throws Exception {
        Store.User user = Screens.newUser(0);
        MainActivity main = TestBackend.launch();
        TestBackend.login(user);
        main.findViewById(R.id.main_ll_wo).performClick();
        main.findViewById(R.id.wo_rl_apply).performClick();
        SQJDSActivity form = TestBackend.next(main, SQJDSActivity.class);
        ((EditText) form.findViewById(R.id.sqjds_et_name)).setText("钱鉴");
        ((EditText) form.findViewById(R.id.sqjds_et_phonenumber)).setText(user.tel);
        ((EditText) form.findViewById(R.id.sqjds_et_address)).setText("杭州市西湖区");
        ((EditText) form.findViewById(R.id.sqjds_et_techang)).setText("古钱币");
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("申请已提交，请等待审核", Screens.waitToast("申请"));
        assertTrue(form.isFinishing());
        // The Store keeps each application as a map whose user_id is the applicant's id as a
        // string; the keys below are read as they stand.
        Map<String, String> held = Screens.store().applications.stream()
                .filter(a -> String.valueOf(user.id).equals(a.get("user_id"))).findFirst().get();
        assertEquals("钱鉴", held.get("identifyName"));
        assertEquals("杭州市西湖区", held.get("idenfityAddress"));
        assertEquals("古钱币", held.get("identifyIntroduce"));
    }
}
