/*
 * Checks the 余额 screen and 提现 from it. The 我 tab shows nickname, balance and points; a withdrawal
 * below the balance lowers it on the server and on AccountActivity, and one above it is refused
 * with a toast, the screen stays open and the balance is unchanged.
 */
package com.norvidor.treasureonline.wo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.main.wo.AccountActivity;
import com.norvidor.treasureonline.main.wo.WithdrawalsActivity;
import com.taldazo.treasureonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** Jobs 26 (balance view) and 27: 我 → 余额 → 提现. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Test
    public void withdrawingPartOfTheBalanceLowersIt() throws Exception {
        // Balance 500, no points, level 0.
        Store.User u = Wo.user(500, 0, 0);
        Activity main = Wo.woTab(u);
        assertEquals(u.nickname, Wo.text(main, R.id.wo_tv_username));
        assertEquals("￥500", Wo.text(main, R.id.wo_tv_money));
        assertEquals("0", Wo.text(main, R.id.wo_tv_point));

        AccountActivity account = Wo.tap(main, R.id.wo_rl_balance, AccountActivity.class);
        // The 我 tab writes the full-width ￥ and the balance screen the narrow ¥.
        assertEquals("¥500", Wo.text(account, R.id.account_tv_money));
        WithdrawalsActivity w = Wo.tap(account, R.id.account_rl_withdrawals, WithdrawalsActivity.class);
        Wo.type(w, R.id.withdrawals_et_money, "200");
        Wo.type(w, R.id.withdrawals_et_name, "张三");
        Wo.type(w, R.id.withdrawals_et_number, "zhangsan@example.com");
        w.findViewById(R.id.withdrawals_bt_withmoney).performClick();
        // The screen finishing marks the withdrawal as accepted.
        TestBackend.waitFor("withdrawal", w::isFinishing);

        // 500 − 200 = 300 on the server.
        assertEquals(300, u.price);
        // The withdraw screen's result is handed back, after which AccountActivity shows the new
        // balance.
        Wo.back(account, w);
        assertEquals("￥300", Wo.text(account, R.id.account_tv_money));
    }

    @Test
    public void moreThanTheBalanceIsRefused() throws Exception {
        Store.User u = Wo.user(100, 0, 0);
        Activity main = Wo.woTab(u);
        AccountActivity account = Wo.tap(main, R.id.wo_rl_balance, AccountActivity.class);
        WithdrawalsActivity w = Wo.tap(account, R.id.account_rl_withdrawals, WithdrawalsActivity.class);
        // One yuan past the balance of 100.
        Wo.type(w, R.id.withdrawals_et_money, "101");
        Wo.type(w, R.id.withdrawals_et_name, "张三");
        Wo.type(w, R.id.withdrawals_et_number, "zhangsan@example.com");
        w.findViewById(R.id.withdrawals_bt_withmoney).performClick();
        Wo.toast("提现金额不能大于充值金额");
        // A refused withdrawal keeps its screen open.
        assertFalse(w.isFinishing());
        assertEquals(100, u.price);
    }
}
