/*
 * Checks the action bar's city label, filled from the location.city system property or picked by
 * hand through a province list and then a city list. It also checks that a start offers an update
 * only when the Store's updateVersion is newer. restore clears the property after each test, and
 * the update test puts back the original version in a finally block.
 */
package com.norvidor.treasureonline.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvidor.treasureonline.TestBackend;
import com.taldazo.treasureonline.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import backend.Store;

/** Job 3 (the city from the location stand-in, or picked by hand) and the update check at start. */
@RunWith(RobolectricTestRunner.class)
public class CityAndUpdateTest {

    @After
    public void restore() {
        // Clears the property so that later tests see no set city.
        System.clearProperty("location.city");
    }

    private static TextView cityLabel(Activity activity) {
        return (TextView) activity.getActionBar().getCustomView().findViewById(R.id.mainactonbar_tv_choseaddress);
    }

    /** Taps row {@code text} of the newest popup list, as a finger does. */
    private static void pick(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.citychose_lv);
        int position = -1;
        for (int i = 0; i < list.getCount(); i++) {
            // Finds the row whose item equals the text; with duplicates the last one wins, and -1
            // stays when none matches.
            if (text.equals(list.getItemAtPosition(i))) {
                position = i;
            }
        }
        // Passes the row view and its position as a real tap would, so the list's click listener
        // gets both.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void theLocatedCityShowsInTheActionBar() throws Exception {
        System.setProperty("location.city", "杭州市");
        Activity activity = TestBackend.launch();
        TestBackend.waitFor("located city", () -> "杭州市".equals(cityLabel(activity).getText().toString()));
    }

    @Test
    public void aCityPickedByProvinceShowsInTheActionBar() throws Exception {
        Activity activity = TestBackend.launch();
        // Waits until the located city has filled the label, before the label is tapped to pick by
        // hand.
        TestBackend.waitFor("located city", () -> cityLabel(activity).getText().length() > 0);
        cityLabel(activity).performClick();
        // The province pick opens a new popup with that province's cities, which the next pick
        // reads.
        pick("浙江省");
        pick("宁波市");
        assertEquals("宁波市", cityLabel(activity).getText().toString());
    }

    private static void settle() {
        // Waits a fixed 1.5 seconds of wall time so that pending answers can arrive.
        long answered = System.currentTimeMillis() + 1500;
        TestBackend.waitFor("answers", () -> System.currentTimeMillis() > answered);
    }

    @Test
    public void startOffersAnUpdateOnlyWhenTheBackendHasANewerVersion() throws Exception {
        Store store = TestBackend.server().store();
        String given = store.updateVersion;
        try {
            // late answers to earlier starts land first
            settle();
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            // The test expects version "1" to bring no offer: after the wait, the latest dialog
            // must still be the same one.
            store.updateVersion = "1";
            TestBackend.launch();
            settle();
            assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

            // Version "2" must bring an offer, seen as a dialog other than the baseline.
            store.updateVersion = "2";
            TestBackend.launch();
            TestBackend.waitFor("update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本，是否更新？", shadowOf(offer).getMessage().toString());
        } finally {
            store.updateVersion = given;
        }
    }
}
