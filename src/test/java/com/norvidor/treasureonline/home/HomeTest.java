/*
 * Tests the home tab's goods list against the test backend: the first load, the banner turning its
 * pages, pull-down reload, keeping the goods across recreation, and pull-up paging until the
 * server has no more. sell adds a new user and one goods on 晒宝台 under the store's lock, for the
 * list to show. homeList waits until the adapter holds more than the header and the three fixed
 * rows, that is, at least one goods row.
 */
package com.norvidor.treasureonline.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.activity.MainActivity;
import com.taldazo.treasureonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Job 1: the home tab's goods from the backend, pull-down reload, pull-up next page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Puts a new item of a new seller named {@code seller} on 晒宝台; the home list shows the newest first. */
    private static Store.Goods sell(String seller) {
        Store store = TestBackend.server().store();
        synchronized (store) {
            // The phone number comes from the user count, for example 5 users give "13910000005",
            // so each new seller gets a different number as long as users are only added.
            Store.User user = store.addUser("139" + (10000000 + store.users.size()), "123456", 0);
            user.name = seller;
            Store.Goods g = store.addGoods(user.id, seller + "的宝贝", 1);
            store.putOnShaiBao(g, 100);
            return g;
        }
    }

    private static PullToRefreshListView homeList(Activity activity) {
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.activity_main_lv);
        // More than 4 entries means the header, the 3 fixed rows and at least one goods.
        TestBackend.waitFor("home goods", () -> list.getRefreshableView().getAdapter().getCount() > 4);
        return list;
    }

    @Test
    public void firstLoadShowsTheBackendsNewestGoods() throws Exception {
        sell("首页卖家");
        Activity activity = TestBackend.launch();
        homeList(activity);
        assertTrue(TestBackend.texts(activity.getWindow().getDecorView()).contains("首页卖家"));
    }

    @Test
    public void theBannerTurnsItsPagesOnAHomeScreenOpenedAgain() throws Exception {
        TestBackend.launch();
        // A second start of the home screen must still turn its banner pages on its own.
        Activity again = TestBackend.launch();
        homeList(again);
        TestBackend.waitFor("the next banner", () -> ((ViewPager) again.findViewById(R.id.adv_pager)).getCurrentItem() > 0);
    }

    @Test
    public void pullDownReloadsWithWhatTheBackendNowHolds() throws Exception {
        Store.Goods withPhoto = sell("有图的卖家");
        synchronized (TestBackend.server().store()) {
            // This seller's goods gets a photo, so its row view has shown a photo before the
            // reload.
            withPhoto.images.add("seed/jade1.png");
        }
        Activity activity = TestBackend.launch();
        PullToRefreshListView list = homeList(activity);
        // Added after the first load, so only a reload can show it.
        sell("新来的卖家");
        TestBackend.pull(list, true);
        TestBackend.waitFor("reload", () -> !list.isRefreshing());
        assertTrue(TestBackend.texts(list).contains("新来的卖家"));
        // the newest goods, without photos, takes the row view that showed the photo
        ListView rows = list.getRefreshableView();
        // The first goods is at adapter position 4, after the header and the 3 fixed rows;
        // subtracting the first visible position turns that into a child index.
        View first = rows.getChildAt(4 - rows.getFirstVisiblePosition());
        assertTrue(TestBackend.texts(first).contains("新来的卖家"));
        // The new goods has no photo, so the recycled view must hide its photo slot.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.main_show_lv_iv_img_one).getVisibility());
    }

    @Test
    public void aRecreatedScreenStillShowsTheHomeGoods() throws Exception {
        sell("转屏后的卖家");
        Store store = TestBackend.server().store();
        ActivityController<MainActivity> screen;
        // as in TestBackend.launch, the backend answers once the screen is laid out
        synchronized (store) {
            screen = Robolectric.buildActivity(MainActivity.class).setup();
        }
        homeList(screen.get());
        // a rotation: the pager's pages come back from the saved state
        synchronized (store) {
            screen.recreate();
        }
        assertTrue(TestBackend.texts(homeList(screen.get())).contains("转屏后的卖家"));
    }

    @Test
    public void pullUpAddsTheNextPageUntilThereIsNoMore() throws Exception {
        // Six goods make more than the first page of 5, so at least one pull-up must add rows.
        for (int i = 0; i < 6; i++) {
            sell("卖家" + i);
        }
        Activity activity = TestBackend.launch();
        PullToRefreshListView list = homeList(activity);
        ListView rows = list.getRefreshableView();
        // header + 3 fixed rows + the first 5 goods
        assertEquals(9, rows.getAdapter().getCount());
        int before = 0;
        boolean noMore = false;
        // At most 20 pages, so a list that never says no more still ends the loop and fails the
        // check after it.
        for (int page = 0; page < 20 && !noMore; page++) {
            before = rows.getAdapter().getCount();
            // Scrolls to the last row and waits for it to be visible, since the pull-up is sent
            // only once the list shows its end.
            rows.setSelection(before - 1);
            TestBackend.waitFor("scrolled to the end", () -> rows.getLastVisiblePosition() == rows.getCount() - 1);
            TestBackend.pull(list, false);
            assertTrue(list.isRefreshing());
            TestBackend.waitFor("next page", () -> !list.isRefreshing());
            noMore = "没有更多了..".equals(ShadowToast.getTextOfLatestToast());
            // When the toast says no more, the count must equal the count before the pull;
            // otherwise the count must have grown.
            assertFalse(noMore ? rows.getAdapter().getCount() != before : rows.getAdapter().getCount() <= before);
        }
        assertTrue(noMore);
        // At least one page was added beyond the first 9 entries.
        assertTrue(before > 9);
    }
}
