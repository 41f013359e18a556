/*
 * Checks the balance shown on 我的余额 and a recharge made from it. rechargeScreen logs a user in,
 * opens the balance screen from the 我 tab, compares its amount with the Store, and types an amount
 * on the recharge screen. The static PayTask.answer decides what the payment call returns: one
 * test keeps the current answer and the other replaces it. The @After method puts the saved answer
 * back, so a replaced answer does not carry over into later tests.
 */
package com.norvidor.treasureonline.shaibao;

import static com.norvidor.treasureonline.shaibao.ShaiBaoSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.activity.MainActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.main.pay.ChongZhiPayActivity;
import com.norvidor.treasureonline.main.wo.AccountActivity;
import com.taldazo.treasureonline.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** Job 26: the balance on 我的余额 and a recharge through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * This is read when JUnit creates the test instance, before the test body runs, so it holds
     * the answer that was in effect before any replacement.
     */
    private final PayTask.Answer unpaid = PayTask.answer;

    @After
    public void billingAnswersUnpaidAgain() {
        PayTask.answer = unpaid;
    }

    /** 我 tab → 余额 → 充值, with the amount typed; returns the balance screen and the recharge screen. */
    private static Activity[] rechargeScreen(Store.User u, String amount) throws Exception {
        MainActivity main = TestBackend.launch();
        logIn(u);
        AccountActivity account = fromWoTab(main, R.id.wo_rl_balance, AccountActivity.class);
        // The text has the form ￥30; substring(1) drops the currency sign so the number can be
        // compared with the Store user's price, which holds the balance.
        assertEquals(u.price, Integer.parseInt(text(account, R.id.account_tv_money).substring(1)));
        account.findViewById(R.id.account_rl_pay).performClick();
        ChongZhiPayActivity pay = started(account, ChongZhiPayActivity.class);
        ((TextView) pay.findViewById(R.id.chong_zhi_et_price)).setText(amount);
        // Index 0 is the balance screen and index 1 is the recharge screen.
        return new Activity[] {account, pay};
    }

    @Test
    public void anUnpaidRechargeChangesNoBalanceAndSaysSo() throws Exception {
        Store.User u = user("没付款的用户", 30);
        Activity pay = rechargeScreen(u, "100")[1];

        // With the current answer the payment is not completed: the screen stays open, the pay
        // button stays enabled, and the balance stays 30 in both the app and the Store.
        assertEquals("支付未完成", clickForToast(pay.findViewById(R.id.chong_zhi_bt_pay)));
        assertFalse(pay.isFinishing());
        assertTrue(pay.findViewById(R.id.chong_zhi_bt_pay).isEnabled());
        assertEquals("30", AppContext.getInstance().getLoginUser().getUserPrice());
        synchronized (store()) {
            assertEquals(30, u.price);
        }
    }

    @Test
    public void aPaidRechargeRaisesTheBalanceByTheAmount() throws Exception {
        Store.User u = user("充值的用户", 30);
        String[] order = new String[1];
        // The callback records the order info passed to the payment call and returns a fixed
        // result string, with which the recharge is expected to succeed.
        PayTask.answer = info -> {
            order[0] = info;
            return "resultStatus={9000};memo={};result={}";
        };
        Activity[] screens = rechargeScreen(u, "120");

        assertEquals("充值成功", clickForToast(screens[1].findViewById(R.id.chong_zhi_bt_pay)));
        // The order info must carry the typed amount as total_fee=120.
        assertTrue(order[0].contains("total_fee=120"));
        assertTrue(screens[1].isFinishing());
        synchronized (store()) {
            // The balance was 30 and 120 was recharged, so it is now 150.
            assertEquals(150, u.price);
        }
        // The balance screen is given the recharge screen's result code as an activity result, and
        // it must then show ￥150.
        shadowOf(screens[0]).receiveResult(screens[1].getIntent(), shadowOf(screens[1]).getResultCode(), null);
        assertEquals("￥150", text(screens[0], R.id.account_tv_money));
    }
}
