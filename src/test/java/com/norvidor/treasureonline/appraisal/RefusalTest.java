/*
 * Covers the refusals of the appraisal flow. A guest is asked to log in before uploading, and a
 * plain user or an appraiser of another category is kept out of a queue. A verdict without a price
 * or a listing at 0 is not sent, and an item judged false has its publish buttons disabled. Each
 * test checks the dialog or toast text and that the Store's goods did not change.
 */
package com.norvidor.treasureonline.appraisal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.activity.LoginActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.main.wo.ChoseNorviDorActivity;
import com.norvidor.treasureonline.main.wo.InfoYiJianDingActivity;
import com.norvidor.treasureonline.main.wo.SQJDSActivity;
import com.norvidor.treasureonline.main.wo.WoDeBaoBeiActivity;
import com.norvidor.treasureonline.main.zxjb.JianDingActivity;
import com.taldazo.treasureonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class RefusalTest {

    @Test
    public void aGuestIsAskedToLogInBeforeUploading() throws Exception {
        TestBackend.launch();
        // Logging out here makes the user a guest even if an earlier test left someone logged in.
        AppContext.getInstance().unregistUser();
        ChoseNorviDorActivity chose = Screens.category(1);
        chose.findViewById(R.id.chosejianbao_bt_jiandingbaobei).performClick();
        assertEquals("您还未登录，是否前往登录?", Screens.dialogText(R.id.lay_alert_tv_ture_or_false));
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        TestBackend.next(chose, LoginActivity.class);
    }

    @Test
    public void onlyAppraisersOfTheCategoryReachItsQueue() throws Exception {
        TestBackend.launch();
        TestBackend.login(Screens.newUser(0));
        ChoseNorviDorActivity chose = Screens.category(2);
        chose.findViewById(R.id.chosejianbao_bt_jiandingshirukou).performClick();
        // A user who is not an appraiser is offered the application form instead of the queue.
        assertEquals("您还未申请鉴定师，是否前往申请？", Screens.dialogText(R.id.lay_alert_tv_ture_or_false));
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        TestBackend.next(chose, SQJDSActivity.class);

        // An appraiser of category 1 may open the queue of category 2, but the server's answer
        // brings up a refusal dialog.
        TestBackend.login(Screens.newAppraiser(1, 0));
        chose = Screens.category(2);
        chose.findViewById(R.id.chosejianbao_bt_jiandingshirukou).performClick();
        JianDingActivity queue = TestBackend.next(chose, JianDingActivity.class);
        TestBackend.waitFor("the refusal", () -> Screens.dialog() != null && Screens.dialog().findViewById(R.id.lay_alertlog_tv) != null);
        assertEquals("您不是和田玉类的鉴定师，不能鉴定该类宝贝", Screens.dialogText(R.id.lay_alertlog_tv));
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        // Confirming the refusal closes the queue.
        assertTrue(queue.isFinishing());
    }

    @Test
    public void aVerdictOrAListingWithoutAValidPriceIsNotSent() throws Exception {
        Store.User owner = Screens.newUser(0);
        Store.Goods waiting = Screens.store().addGoods(owner.id, "青花小碗", 4);
        // A 真 verdict with an empty price is stopped on the phone before anything is sent.
        AppraiserTest.judge(AppraiserTest.openInQueue(Screens.newAppraiser(4, 0), 4, "青花小碗"), true, "", "真品");
        assertEquals("请输入您的估价", Screens.toast());
        // The server never counted the refused verdict.
        assertEquals(0, waiting.trueCount);

        Store.Goods sale = Screens.appraised(owner, "寿山石章", 4, 800);
        ListView rows = Screens.appraisedTab(Screens.myTreasures(owner));
        TestBackend.waitFor("the appraised list", () -> Screens.row(rows, "寿山石章") > 0);
        rows.getAdapter().getView(Screens.row(rows, "寿山石章"), null, rows)
                .findViewById(R.id.item_jian_lou_tai_tv_start_price).performClick();
        ((EditText) Screens.dialog().findViewById(R.id.lay_alert_et_sale_price)).setText("0");
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("价格不能低于1元", Screens.toast());
        // The item stays unpublished.
        assertEquals(0, sale.publishType);
    }

    @Test
    public void anItemJudgedFalseCannotBePublished() throws Exception {
        Store.User owner = Screens.newUser(1000);
        Store.Goods fake = Screens.store().addGoods(owner.id, "仿古铜镜", 4);
        // One 假 verdict with no price is enough to block publishing.
        Screens.store().vote(fake, 4, false, null, "新仿");
        WoDeBaoBeiActivity mine = Screens.myTreasures(owner);
        Screens.tapRow(Screens.appraisedTab(mine), "仿古铜镜");
        InfoYiJianDingActivity info = TestBackend.next(mine, InfoYiJianDingActivity.class);
        TestBackend.waitFor("the detail", () -> info.getTvTreasureName().getText().toString().contains("仿古铜镜"));
        assertFalse(info.getBtnFaBuShaiBaoTai().isEnabled());
        assertFalse(info.getBtnFaBuJianLouTai().isEnabled());
    }
}
