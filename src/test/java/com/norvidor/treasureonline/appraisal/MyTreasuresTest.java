/*
 * Checks the owner's 我的宝贝 screen. Items waiting for appraisal open their detail, and appraised
 * items are published either to 晒宝台 at a typed price or to 捡漏台 with a start price and a deposit. A
 * publish attempt made offline must not leave the loading dialog open. Goods are put directly into
 * the Store, and the assertions read the toasts along with the Store's Goods and User fields.
 */
package com.norvidor.treasureonline.appraisal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.main.wo.InfoDaiJianDingActivity;
import com.norvidor.treasureonline.main.wo.InfoYiJianDingActivity;
import com.norvidor.treasureonline.main.wo.WoDeBaoBeiActivity;
import com.taldazo.treasureonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MyTreasuresTest {

    @Test
    public void awaitingAppraisalIsListedWithItsDetail() throws Exception {
        Store.User owner = Screens.newUser(0);
        Store.Goods g = Screens.store().addGoods(owner.id, "田黄印章", 4);
        // The detail text is set before the screen opens, so the first load carries it.
        g.detail = "寿山田黄";
        WoDeBaoBeiActivity screen = Screens.myTreasures(owner);
        // Rows that wait for appraisal show the name after the category, here 古玩-.
        Screens.tapRow(Screens.list(screen, R.id.fragment_wo_de_dJd_lv), "古玩-田黄印章");
        InfoDaiJianDingActivity info = TestBackend.next(screen, InfoDaiJianDingActivity.class);
        TestBackend.waitFor("the detail", () -> TestBackend.texts(info.getWindow().getDecorView()).contains("寿山田黄"));
        assertTrue(info.getTvTreasureName().getText().toString().contains("田黄印章"));
    }

    @Test
    public void publishesAppraisedItemsToShaiBaoTaiAndJianLouTai() throws Exception {
        Store.User owner = Screens.newUser(15);
        Store.Goods sale = Screens.appraised(owner, "翡翠手镯", 1, 3000);
        Store.Goods auction = Screens.appraised(owner, "和田籽料", 2, 600);
        WoDeBaoBeiActivity screen = Screens.myTreasures(owner);
        ListView rows = Screens.appraisedTab(screen);

        // 晒宝台 from the row's own button, at a typed price
        TestBackend.waitFor("the appraised list", () -> Screens.row(rows, "翡翠手镯") > 0);
        // getView builds the row so the test can click the price button inside it rather than the
        // whole row.
        rows.getAdapter().getView(Screens.row(rows, "翡翠手镯"), null, rows)
                .findViewById(R.id.item_jian_lou_tai_tv_start_price).performClick();
        ((EditText) Screens.dialog().findViewById(R.id.lay_alert_et_sale_price)).setText("4000");
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("已发布到晒宝台", Screens.waitToast("已发布到晒宝台"));
        assertEquals(1, sale.publishType);
        // The typed 4000 replaces the appraised 3000 as the sale price.
        assertEquals(4000, sale.price);

        // 捡漏台 from the detail screen: start price 1/3 of the average, the deposit (5% of it) taken from the balance
        Screens.tapRow(rows, "和田籽料");
        InfoYiJianDingActivity info = TestBackend.next(screen, InfoYiJianDingActivity.class);
        TestBackend.waitFor("the detail", () -> info.getTvTreasureName().getText().toString().contains("和田籽料"));
        info.getBtnFaBuJianLouTai().performClick();
        // The average of 600 divided by 3 gives the start price of 200.
        assertTrue(Screens.dialogText(R.id.lay_alert_tv).contains("首次转入价格为200元"));
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        // Two confirmations follow: one for the start price and one for the deposit.
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        // The deposit is 5% of 200, which is 10.
        assertEquals("已发布到捡漏台，扣除保证金￥10", Screens.waitToast("已发布到捡漏台"));
        assertEquals(2, auction.publishType);
        assertEquals(200, auction.beginPrice);
        // The balance falls from 15 to 5, and the logged-in user's copy follows it.
        assertEquals(5, owner.price);
        assertEquals("5", AppContext.getInstance().getLoginUser().getUserPrice());
    }

    @Test
    public void publishingWithoutNetworkClosesTheLoadingDialog() throws Exception {
        Store.User owner = Screens.newUser(0);
        Screens.appraised(owner, "离线翡翠", 1, 3000);
        WoDeBaoBeiActivity screen = Screens.myTreasures(owner);
        Screens.tapRow(Screens.appraisedTab(screen), "离线翡翠");
        // Going offline before the detail screen starts makes its first load fail, and that
        // failure must close the loading dialog.
        TestBackend.online(false);
        TestBackend.next(screen, InfoYiJianDingActivity.class);
        assertFalse(Screens.dialog().isShowing());
        TestBackend.online(true);
        Screens.tapRow(Screens.appraisedTab(screen), "离线翡翠");
        InfoYiJianDingActivity info = TestBackend.next(screen, InfoYiJianDingActivity.class);
        TestBackend.waitFor("the detail", () -> info.getTvTreasureName().getText().toString().contains("离线翡翠"));
        // Offline again, now at the moment of publishing, so the failure comes from the publish
        // request.
        TestBackend.online(false);
        info.getBtnFaBuShaiBaoTai().performClick();
        ((EditText) Screens.dialog().findViewById(R.id.lay_alert_et_sale_price)).setText("4000");
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        TestBackend.online(true);
        assertFalse(Screens.dialog().isShowing());
    }
}
