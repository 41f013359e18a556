/*
 * Checks the two 我 rows that leave the app, with no user logged in: sharing starts a chooser
 * around an ACTION_SEND, and 客服中心 starts a dial.
 */
package com.norvidor.treasureonline.wo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taldazo.treasureonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 34: 我 → 分享给朋友 and 客服中心. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndServiceTest {

    @Test
    public void shareReachesTheSharingStandInAndServiceDials() throws Exception {
        Activity main = Wo.woTab(null);

        main.findViewById(R.id.wo_rl_fenxiang).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());

        main.findViewById(R.id.wo_rl_kefuzhongxing).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialed number is the one shown on the tab.
        assertEquals("tel:" + Wo.text(main, R.id.textView4), dial.getDataString());
    }
}
