/*
 * Covers the browse paths from the home screen: a banner opening its link, a category's shops and
 * appraisers, the 更多 menu, a shop's detail actions, pull-down reload of a shop list, and a
 * recreated category screen. Each expected value is computed from the test server's Store, read
 * while holding the store's lock as every other access here does. The tests then compare those
 * values with what the rows show through Browse.column. category opens a category screen from a
 * home icon. shownShops waits for the shop tab's first load before reading it. shopsOf filters the
 * server's shops by their type, and names maps them to their names.
 */
package com.norvidor.treasureonline.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.bean.Cache;
import com.norvidor.treasureonline.main.shouye.BannerActivity;
import com.norvidor.treasureonline.main.shouye.MoreActivity;
import com.norvidor.treasureonline.main.shouye.ShopExpertActivity;
import com.norvidor.treasureonline.main.shouye.ShopListFragment;
import com.norvidor.treasureonline.main.shouye.ShopperDetailAcitivity;
import com.taldazo.treasureonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

/** Jobs 2, 5 and 6: a banner's link, a category's shops and appraisers, a shop's detail. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Test
    public void bannerOpensItsLinkInTheWebView() throws Exception {
        Activity main = TestBackend.launch();
        // A pull down on the home list reloads it, so the banners come from the server rather than
        // from earlier data.
        TestBackend.pull(main.findViewById(R.id.activity_main_lv), true);
        // Waits until the cached first banner holds an absolute http link and the pager has been
        // laid out.
        TestBackend.waitFor("the server's banners", () -> Cache.ads.get(0).getBanner_link().startsWith("http")
                && main.findViewById(R.id.adv_pager) != null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.adv_pager);
        int item = pager.getCurrentItem();
        // The pager's children are not kept in item order, so the page on screen is the one whose
        // left edge sits at item × width; for example item 2 on a 480-pixel pager has its left
        // edge at 960.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == item * pager.getWidth()) {
                pager.getChildAt(i).performClick();
            }
        }
        // The Store keeps only a path, so the expected URL adds the local server's address and
        // port in front.
        String link = "http://127.0.0.1:" + TestBackend.server().port() + store().banners.get(item).get("link");
        BannerActivity banner = TestBackend.next(main, BannerActivity.class);
        WebView web = (WebView) banner.findViewById(R.id.webview);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void categoryIconListsOnlyThatCategorysShopsAndAppraisers() throws Exception {
        // Icon 4 opens category 4, whose shops are compared in the server's order.
        ShopExpertActivity screen = category(TestBackend.launch(), R.id.layout_more_img_4);
        assertEquals(names(shopsOf(4)), shownShops(screen));
        // The first row's seller label is "卖家:" followed by the first category 4 shop's seller.
        assertEquals("卖家:" + shopsOf(4).get(0).get("seller"),
                Browse.column(list(screen, R.id.fragment_shoplist_lv), R.id.item_store_tv_sale_name).get(0));

        screen.findViewById(R.id.shopexper_tv_exper).performClick();
        // The appraiser tab's fragment is created on demand, so the wait checks that it exists and
        // that it has rows.
        TestBackend.waitFor("the appraisers", () -> screen.findViewById(R.id.fragment_expert_list_lv) != null
                && !Browse.column(list(screen, R.id.fragment_expert_list_lv), R.id.item_expert_tv_user_name).isEmpty());
        List<String> expected = new ArrayList<>();
        // The expected list holds each user marked "是" whose types include 4, in the order the
        // users map iterates, which the screen must match.
        synchronized (store()) {
            for (Store.User u : store().users.values()) {
                if ("是".equals(u.identify) && u.types.contains(4)) {
                    expected.add(u.identifyName);
                }
            }
        }
        assertEquals(expected, Browse.column(list(screen, R.id.fragment_expert_list_lv), R.id.item_expert_tv_user_name));
    }

    @Test
    public void moreListsCategoriesEightToTwelve() throws Exception {
        Activity main = TestBackend.launch();
        // The eighth icon opens the 更多 screen instead of a category.
        main.findViewById(R.id.layout_more_img_8).performClick();
        MoreActivity more = TestBackend.next(main, MoreActivity.class);
        more.findViewById(R.id.more_rl_qianbi).performClick();
        // The 更多 screen closes itself once a category is picked.
        assertTrue(more.isFinishing());
        ShopExpertActivity screen = TestBackend.next(more, ShopExpertActivity.class);
        assertEquals("钱币", ((TextView) screen.getActionBar().getCustomView().findViewById(R.id.activity_tv_title)).getText());
        // The 钱币 row opens category 10.
        assertEquals(names(shopsOf(10)), shownShops(screen));
    }

    @Test
    public void shopDetailCallsOpensTheSiteAndShares() throws Exception {
        ShopExpertActivity screen = category(TestBackend.launch(), R.id.layout_more_img_1);
        // Waits for the first load so that the row tapped below exists.
        shownShops(screen);
        Map<String, String> shop = shopsOf(1).get(0);
        // Position 1, because the list's header takes position 0, so this is the first shop.
        list(screen, R.id.fragment_shoplist_lv).performItemClick(null, 1, 0);
        ShopperDetailAcitivity detail = TestBackend.next(screen, ShopperDetailAcitivity.class);
        assertTrue(TestBackend.texts(detail.getWindow().getDecorView()).contains(shop.get("name")));

        detail.findViewById(R.id.rl_shopper_detail_tel).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否拨打" + shop.get("tel"), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the main looper run the work queued by the dialog's button before the started call
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + shop.get("tel"), call.getDataString());

        detail.findViewById(R.id.rl_shopper_detail_url).performClick();
        Intent site = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // The shop's url field is a file name, which the app opens under the server's /Uploads
        // path.
        assertEquals("http://127.0.0.1:" + TestBackend.server().port() + "/Uploads/" + shop.get("url"), site.getDataString());

        detail.findViewById(R.id.activity_iv_shop_detail).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing goes through a chooser that wraps a SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** The known slip: a pull down on the shop list showed no new shop, and a reload listed the shops twice. */
    @Test
    public void pullDownReloadsTheShopList() throws Exception {
        ShopExpertActivity screen = category(TestBackend.launch(), R.id.layout_more_img_2);
        shownShops(screen);
        Map<String, String> added = new HashMap<>();
        added.put("type", "2");
        // The nano-time suffix keeps this shop's name apart from any shop added earlier to the
        // same store.
        added.put("name", "新开张的玉器铺" + System.nanoTime());
        synchronized (store()) {
            store().shops.add(added);
        }
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.fragment_shoplist_lv);
        // Runs two pulls; comparing the rows with the store's exact list makes a reload that
        // appended the shops a second time fail on the second round.
        for (int i = 0; i < 2; i++) {
            TestBackend.pull(pull, true);
            // The pull must start a refresh, or the wait below would pass at once.
            assertTrue(pull.isRefreshing());
            TestBackend.waitFor("the reload", () -> !pull.isRefreshing());
            assertEquals(names(shopsOf(2)), Browse.column(pull.getRefreshableView(), R.id.item_store_tv_treasure_name));
        }
        // The new shop is among the rows, so the reload fetched fresh data and did not reuse the
        // old list.
        assertTrue(names(shopsOf(2)).contains(added.get("name")));
        // offline the pull ends at once, as no answer will come
        TestBackend.online(false);
        TestBackend.pull(pull, true);
        assertFalse("the pull stays refreshing", pull.isRefreshing());
    }

    /** Turning the screen keeps one shop list, of the same category, which the 鉴定师 tab hides. */
    @Test
    public void turnedCategoryScreenKeepsOneShopList() throws Exception {
        Activity main = TestBackend.launch();
        main.findViewById(R.id.layout_more_img_4).performClick();
        // The screen is built by hand from the intent the home screen started, so that its
        // controller can recreate it.
        ActivityController<ShopExpertActivity> controller = Robolectric.buildActivity(ShopExpertActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        shownShops(controller.get());
        // Recreating the activity stands for a rotation; the fragments come back from the saved
        // state.
        controller.recreate();
        ShopExpertActivity screen = controller.get();
        assertEquals(names(shopsOf(4)), shownShops(screen));
        screen.findViewById(R.id.shopexper_tv_exper).performClick();
        // Lets the tab switch's fragment transaction run before the fragments are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shopLists = new ArrayList<>();
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof ShopListFragment) {
                shopLists.add(f);
            }
        }
        // Exactly one shop list may survive the rotation, and the 鉴定师 tab must have hidden it.
        assertEquals(1, shopLists.size());
        assertTrue(shopLists.get(0).isHidden());
    }

    private static Store store() {
        return TestBackend.server().store();
    }

    /** Taps a category icon of the home page and opens the screen it starts. */
    private static ShopExpertActivity category(Activity main, int icon) {
        main.findViewById(icon).performClick();
        return TestBackend.next(main, ShopExpertActivity.class);
    }

    private static ListView list(Activity screen, int id) {
        // The list ids name pull-to-refresh wrappers; the rows live in the ListView inside.
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** Waits for the shop tab's first load and gives the shop names it shows. */
    private static List<String> shownShops(ShopExpertActivity screen) {
        ListView shops = list(screen, R.id.fragment_shoplist_lv);
        // Waits until any shop row shows, then reads the column again for the result.
        TestBackend.waitFor("the shops", () -> !Browse.column(shops, R.id.item_store_tv_treasure_name).isEmpty());
        return Browse.column(shops, R.id.item_store_tv_treasure_name);
    }

    /** The shops of the category in the server's data, in its order. */
    private static List<Map<String, String>> shopsOf(int type) {
        List<Map<String, String>> l = new ArrayList<>();
        synchronized (store()) {
            for (Map<String, String> s : store().shops) {
                // The Store keeps the type as text, so the number is turned into a string before
                // the match.
                if (String.valueOf(type).equals(s.get("type"))) {
                    l.add(s);
                }
            }
        }
        return l;
    }

    private static List<String> names(List<Map<String, String>> shops) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> s : shops) {
            names.add(s.get("name"));
        }
        return names;
    }
}
