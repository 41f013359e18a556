/*
 * Tests the search screen for each of its three kinds, 宝贝, 商铺 and 鉴定师. Most tests add their own
 * entries to the server's Store under its lock, with names marked by tag(), so that only those
 * entries match the query. search picks the kind from the home popup, opens the search screen,
 * types the query and taps 搜索. results waits for a non-empty list. openFirst taps the first row
 * and checks which screen it starts.
 */
package com.norvidor.treasureonline.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.activity.SearchBaoBeiActivity;
import com.norvidor.treasureonline.bean.Shop;
import com.norvidor.treasureonline.main.sbt.ShaiBaoTreasureInfoActivity;
import com.norvidor.treasureonline.main.shouye.ShopperDetailAcitivity;
import com.taldazo.treasureonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import backend.Store;

/** Job 4: the home search box, by 宝贝, 商铺 or 鉴定师. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void findsGoodsByPartOfTheirName() throws Exception {
        String tag = tag();
        Store st = TestBackend.server().store();
        Store.Goods g;
        synchronized (st) {
            // The goods is put on 晒宝台 at 4321, which the result row shows as its sale price.
            g = st.addGoods(1, "青花缠枝梅瓶" + tag, 8);
            st.putOnShaiBao(g, 4321);
        }
        // The query is only part of the name, so this checks that the match works on a substring.
        SearchBaoBeiActivity search = search(R.id.ll_baobei, "梅瓶" + tag);
        assertEquals(Collections.singletonList("售价：￥4321"), Browse.column(results(search), R.id.main_show_lv_tv_sale_price));
        // The detail screen gets the goods id as a string extra.
        assertEquals(String.valueOf(g.id), openFirst(search, ShaiBaoTreasureInfoActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void aResultWithoutPhotosShowsNoneOfTheLastResultsPhotos() throws Exception {
        String tag = tag();
        Store st = TestBackend.server().store();
        synchronized (st) {
            Store.Goods g = st.addGoods(1, "有图玉佩" + tag, 2);
            // The first goods gets three photos and the second gets none, so the second search's
            // row can reuse a view that showed photos.
            g.images.addAll(Arrays.asList("seed/jade1.png", "seed/coin.png", "seed/amber.png"));
            st.putOnShaiBao(g, 100);
            st.putOnShaiBao(st.addGoods(1, "无图玉佩" + tag, 2), 200);
        }
        SearchBaoBeiActivity search = search(R.id.ll_baobei, "有图玉佩" + tag);
        ListView list = results(search);
        // The same list view serves both searches, so the second wait checks for the new price and
        // not just for rows.
        TestBackend.waitFor("the first results", () -> TestBackend.texts(list).contains("售价：￥100"));
        ((EditText) search.findViewById(R.id.searchbaobei_et_sousuo)).setText("无图玉佩" + tag);
        search.findViewById(R.id.searchbaobei_tv_sousuo).performClick();
        TestBackend.waitFor("the second results", () -> TestBackend.texts(list).contains("售价：￥200"));
        // The photo slot of the photo-less result must be hidden, not left with the earlier
        // result's image.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.main_show_lv_iv_img_one).getVisibility());
    }

    @Test
    public void findsShopsByPartOfTheirName() throws Exception {
        // This query uses no tag and relies on the store holding exactly one shop whose name
        // contains 琥珀.
        SearchBaoBeiActivity search = search(R.id.ll_shop, "琥珀");
        assertEquals(Collections.singletonList("琥珀蜜蜡馆"), Browse.column(results(search), R.id.item_store_tv_treasure_name));
        Shop shop = (Shop) openFirst(search, ShopperDetailAcitivity.class).getSerializableExtra("shop_detail");
        assertEquals("琥珀蜜蜡馆", shop.getShopName());
    }

    @Test
    public void findsAppraisersByPartOfTheirName() throws Exception {
        String tag = tag();
        Store st = TestBackend.server().store();
        synchronized (st) {
            // The phone number carries the tag, so it does not clash with users made by other
            // tests.
            Store.User u = st.addUser("137" + tag, "123456", 0);
            u.name = "钱鉴" + tag + "先生";
            st.makeAppraiser(u.id, 10);
        }
        SearchBaoBeiActivity search = search(R.id.ll_jiandingshi, "鉴" + tag);
        // The appraiser row shows the user's name, which contains the query.
        assertEquals(Collections.singletonList("钱鉴" + tag + "先生"), Browse.column(results(search), R.id.item_expert_tv_user_name));
    }

    @Test
    public void noMatchSaysNoMore() throws Exception {
        for (int type : Arrays.asList(R.id.ll_baobei, R.id.ll_shop, R.id.ll_jiandingshi)) {
            // Clears earlier toasts so that one from a previous round cannot satisfy this round's
            // wait.
            ShadowToast.reset();
            SearchBaoBeiActivity search = search(type, "无此名" + tag());
            TestBackend.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
            // A search that found nothing leaves the adapter empty.
            assertEquals(0, ((ListView) search.findViewById(R.id.searchbaobei_lv)).getAdapter().getCount());
        }
    }

    @Test
    public void emptyQueryAsksForText() throws Exception {
        search(R.id.ll_shop, "");
        // The empty query is refused on the spot, so there is no wait here.
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
    }

    /** Picks the search type on the home action bar, opens the search box, types the query and taps 搜索. */
    private static SearchBaoBeiActivity search(int type, String query) throws Exception {
        Activity main = TestBackend.launch();
        View bar = main.getActionBar().getCustomView();
        bar.findViewById(R.id.rl_choose_search_type).performClick();
        // The type rows sit in a popup window, found through the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(type).performClick();
        // Tapping the home search field opens the search screen rather than typing in place.
        bar.findViewById(R.id.mainactionbar_et_selectkey).performClick();
        SearchBaoBeiActivity search = TestBackend.next(main, SearchBaoBeiActivity.class);
        ((EditText) search.findViewById(R.id.searchbaobei_et_sousuo)).setText(query);
        search.findViewById(R.id.searchbaobei_tv_sousuo).performClick();
        return search;
    }

    /** Waits for the search results and gives their list. */
    private static ListView results(SearchBaoBeiActivity search) {
        ListView list = (ListView) search.findViewById(R.id.searchbaobei_lv);
        TestBackend.waitFor("the search results", () -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** Taps the first result and gives what that starts, which must be the screen {@code cls}. */
    private static Intent openFirst(SearchBaoBeiActivity search, Class<? extends Activity> cls) {
        results(search).performItemClick(null, 0, 0);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A mark no other test's names or phone numbers hold. */
    private static String tag() {
        // Nanoseconds are cut to microseconds, kept to the last 8 digits and zero-padded; for
        // example 123456789012345 ns becomes 123456789012 µs, then 56789012, then "56789012".
        return String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }
}
