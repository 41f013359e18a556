/*
 * Robolectric test that launches the manifest's launcher activity through TestBackend and checks
 * that it is MainActivity with five pages in vpmain's adapter.
 */
package com.norvidor.treasureonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norvidor.treasureonline.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainActivityWithItsLayout() throws Exception {
        Activity activity = TestBackend.launch();
        assertEquals(MainActivity.class, activity.getClass());
        assertTrue(((MainActivity) activity).vpmain.getAdapter().getCount() == 5);
    }
}
