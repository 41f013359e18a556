/*
 * Checks 升级 on the 我 tab: 5000 points buy one star, too few points are refused with a dialog, and
 * level 5 is refused with a toast before any question. The level is read from the server user and
 * from the resource behind the star image.
 */
package com.norvidor.treasureonline.wo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.norvidor.treasureonline.TestBackend;
import com.taldazo.treasureonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** Job 29: 我 → 升级 spends 5000 points for one star. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * Robolectric records which drawable resource the star's drawable was made from; level n shows
     * icon_start_n.
     */
    private static int star(Activity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.wo_tv_llv)).getDrawable()).getCreatedFromResId();
    }

    private static void confirm(Activity main) {
        main.findViewById(R.id.wo_tv_shengji).performClick();
        // The positive button agrees to pay the 5000 points.
        Wo.press("您是否需要扣除5000积分提升您的一个星级？", DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void upgradingAt5000PointsAddsAStar() throws Exception {
        // 5200 points, so 200 remain after paying 5000.
        Store.User u = Wo.user(0, 5200, 1);
        Activity main = Wo.woTab(u);
        assertEquals(R.drawable.icon_start_1, star(main));
        assertEquals("5200", Wo.text(main, R.id.wo_tv_point));

        confirm(main);
        Wo.toast("升级成功");
        assertEquals(2, u.level);
        assertEquals(200, u.point);
        assertEquals(R.drawable.icon_start_2, star(main));
        assertEquals("200", Wo.text(main, R.id.wo_tv_point));
    }

    @Test
    public void tooFewPointsOrFiveStarsAreRefused() throws Exception {
        // One point short of the price.
        Store.User poor = Wo.user(0, 4999, 1);
        Activity main = Wo.woTab(poor);
        confirm(main);
        Wo.dialog("余额不足");
        assertEquals(1, poor.level);
        assertEquals(4999, poor.point);

        Store.User top = Wo.user(0, 9000, 5);
        // The second user is logged in and the same screen resumed, so the tab reads the new user;
        // at level 5 the tap alone gives the toast, with no confirmation.
        TestBackend.login(top);
        Wo.resume(main);
        main.findViewById(R.id.wo_tv_shengji).performClick();
        Wo.toast("已经达到5级,无法继续升级.");
        assertEquals(5, top.level);
        assertEquals(9000, top.point);
    }
}
