/*
 * Drives the 积分 screens reached from the 我 tab and checks both the shown texts and the fields of
 * the server's Store user after each exchange. Each test makes a fresh user with Wo.user (balance,
 * points, level), opens 我 with Wo.woTab, taps into JiFenActivity and from there into the two
 * exchange screens. An accepted exchange is awaited by its screen finishing; a refused one by its
 * toast.
 */
package com.norvidor.treasureonline.wo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.main.wo.JiFenActivity;
import com.norvidor.treasureonline.main.wo.ZhuanJiFenActivity;
import com.norvidor.treasureonline.main.wo.ZhuanYuEActivity;
import com.taldazo.treasureonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** Job 28: 我 → 积分 → 积分转余额 (100:1, 5 stars only) and 余额转积分 (1:100). */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Test
    public void pointsAndBalanceExchangeAtTheirRates() throws Exception {
        // Balance 50, 1000 points and level 5, since points to balance is open only at level 5.
        Store.User u = Wo.user(50, 1000, 5);
        Activity main = Wo.woTab(u);
        JiFenActivity jifen = Wo.tap(main, R.id.wo_rl_jifeng, JiFenActivity.class);
        assertEquals("1000", Wo.text(jifen, R.id.account_tv_money));

        ZhuanYuEActivity toBalance = Wo.tap(jifen, R.id.account_rl_zhuan_yu_e, ZhuanYuEActivity.class);
        Wo.type(toBalance, R.id.et_jifen, "300");
        // The gain is shown before confirming: 300 points at 100:1 give 3 yuan.
        assertEquals("￥3元", Wo.text(toBalance, R.id.tv_ke_huode_yu_e));
        toBalance.findViewById(R.id.btn_queren).performClick();
        TestBackend.waitFor("points to balance", toBalance::isFinishing);
        // The server holds 1000 − 300 = 700 points and 50 + 3 = 53 yuan.
        assertEquals(700, u.point);
        assertEquals(53, u.price);

        ZhuanJiFenActivity toPoints = Wo.tap(jifen, R.id.account_rl_zhuan_jifen, ZhuanJiFenActivity.class);
        // The balance-to-points screen shows the balance the first exchange left, 53.
        assertEquals("￥53", Wo.text(toPoints, R.id.account_tv_money));
        Wo.type(toPoints, R.id.et_jifen, "10");
        toPoints.findViewById(R.id.btn_queren).performClick();
        TestBackend.waitFor("balance to points", toPoints::isFinishing);
        // 10 yuan at 1:100 give 1000 points: 700 + 1000 = 1700 points and 53 − 10 = 43 yuan.
        assertEquals(1700, u.point);
        assertEquals(43, u.price);

        // Back on the 我 tab, both show what the server holds.
        Wo.resume(main);
        // The tab shows the server's values only after the resume, when it reads them again.
        assertEquals("￥43", Wo.text(main, R.id.wo_tv_money));
        assertEquals("1700", Wo.text(main, R.id.wo_tv_point));
    }

    @Test
    public void exchangesPastWhatTheUserHoldsAreRefused() throws Exception {
        // Each limit is tried one step past what the user holds: 600 points against 500, and 21
        // yuan against 20.
        Store.User u = Wo.user(20, 500, 5);
        Activity main = Wo.woTab(u);
        JiFenActivity jifen = Wo.tap(main, R.id.wo_rl_jifeng, JiFenActivity.class);

        ZhuanYuEActivity toBalance = Wo.tap(jifen, R.id.account_rl_zhuan_yu_e, ZhuanYuEActivity.class);
        Wo.type(toBalance, R.id.et_jifen, "600");
        toBalance.findViewById(R.id.btn_queren).performClick();
        Wo.toast("已超过已有积分，请重新输入");

        ZhuanJiFenActivity toPoints = Wo.tap(jifen, R.id.account_rl_zhuan_jifen, ZhuanJiFenActivity.class);
        Wo.type(toPoints, R.id.et_jifen, "21");
        toPoints.findViewById(R.id.btn_queren).performClick();
        Wo.toast("已超过已有余额，请重新输入");
        // Neither refused exchange changed anything on the server.
        assertEquals(500, u.point);
        assertEquals(20, u.price);
    }

    @Test
    public void pointsToBalanceIsOnlyForFiveStars() throws Exception {
        // Level 4 with enough points, so only the level rule can refuse.
        Activity main = Wo.woTab(Wo.user(0, 1000, 4));
        JiFenActivity jifen = Wo.tap(main, R.id.wo_rl_jifeng, JiFenActivity.class);
        jifen.findViewById(R.id.account_rl_zhuan_yu_e).performClick();
        Wo.toast("积分转余额只对5星级用户开放哦");
        // No started activity means the tap opened no exchange screen.
        assertEquals(null, org.robolectric.Shadows.shadowOf(jifen).getNextStartedActivity());
    }
}
