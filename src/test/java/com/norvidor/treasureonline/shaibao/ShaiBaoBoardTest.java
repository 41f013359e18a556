/*
 * Exercises a category's 晒宝台 board, buying from a goods detail, and the full-screen photo viewer
 * opened from both 晒宝 and 捡漏 details. Goods are seeded straight into the Store, sometimes with
 * begin times or images changed under store()'s lock, and are then reached through the app by
 * tapping rows that are matched by name. list(), tagged() and detail() wrap the board: tagged()
 * reduces rows to goods names so that orders can be compared, and detail() waits for the detail's
 * title so its data has loaded. Assertions compare screen texts and toasts with the Store's
 * balances, buyers and states.
 */
package com.norvidor.treasureonline.shaibao;

import static com.norvidor.treasureonline.shaibao.ShaiBaoSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.activity.MainActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.main.jlt.JianLouInfoActivity;
import com.norvidor.treasureonline.main.jlt.JianLouTaiActivity;
import com.norvidor.treasureonline.main.jlt.JianLouTaiFragment;
import com.norvidor.treasureonline.main.pay.ChongZhiPayActivity;
import com.norvidor.treasureonline.main.pay.PayOnlienActivity;
import com.norvidor.treasureonline.main.sbt.ShaiBaoTaiActivity;
import com.norvidor.treasureonline.main.sbt.ShaiBaoTreasureInfoActivity;
import com.norvidor.treasureonline.main.wo.shaibao.WoDeShaiBaoActivity;
import com.taldazo.treasureonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;
import cn.library.image.show.ShowImageActivity;

/** Jobs 18, 19 and 35: a category's 晒宝台 in each order, buying from the detail, the photos full screen (晒宝 and 捡漏). */
@RunWith(RobolectricTestRunner.class)
public class ShaiBaoBoardTest {

    /**
     * Looks up the board's pull-to-refresh list by its id each time it is called.
     */
    private static PullToRefreshListView list(ShaiBaoTaiActivity board) {
        return (PullToRefreshListView) board.findViewById(R.id.activity_shaibaotai_lv);
    }

    /** The names of the board's rows that carry the tag, top to bottom. */
    private static List<String> tagged(ShaiBaoTaiActivity board, String tag) {
        List<String> out = new ArrayList<>();
        for (String row : rows(list(board))) {
            if (row.contains(tag)) {
                // The name is cut from the tag up to the next '|', so a row text such as x|邮票B|y
                // gives 邮票B.
                out.add(row.substring(row.indexOf(tag)).split("\\|")[0]);
            }
        }
        return out;
    }

    /** Taps the board's row of the named goods and waits for its detail to load. */
    private static ShaiBaoTreasureInfoActivity detail(ShaiBaoTaiActivity board, String name) {
        tapRow(list(board), name);
        ShaiBaoTreasureInfoActivity detail = started(board, ShaiBaoTreasureInfoActivity.class);
        TestBackend.waitFor("the detail", () -> title(detail).endsWith(name));
        return detail;
    }

    /**
     * The board shows only its own category (邮票别类 is in category 10) and reorders by id, price and
     * begin time, keeping the chosen order after coming back from a detail.
     */
    @Test
    public void boardListsTheCategorysGoodsInTheChosenOrder() throws Exception {
        Store.User seller = user("排序卖家", 0);
        Store.Goods a = onBoard(seller, "邮票A", 11, 900300);
        Store.Goods b = onBoard(seller, "邮票B", 11, 900100);
        Store.Goods c = onBoard(seller, "邮票C", 11, 900200);
        onBoard(seller, "邮票别类", 10, 900500);
        synchronized (store()) {
            // The begin times are spread 2 seconds around B's: C is earliest, then B, then A is
            // latest. This differs from both the creation order and the price order.
            c.beginTime = b.beginTime - 2000;
            a.beginTime = b.beginTime + 2000;
        }
        ActivityController<ShaiBaoTaiActivity> screen = boardScreen(TestBackend.launch(), 11);
        ShaiBaoTaiActivity board = screen.get();
        assertEquals("晒宝台-邮票", title(board));

        // Newest id first is the reverse of creation, since C was added last.
        List<String> byId = Arrays.asList("邮票C", "邮票B", "邮票A");
        TestBackend.waitFor("newest first", () -> tagged(board, "邮票").equals(byId));
        board.findViewById(R.id.activity_jianding_tv_by_price).performClick();
        // Dearest first: A at 900300, C at 900200, B at 900100.
        List<String> byPrice = Arrays.asList("邮票A", "邮票C", "邮票B");
        TestBackend.waitFor("dearest first", () -> tagged(board, "邮票").equals(byPrice));
        board.findViewById(R.id.activity_jianding_tv_by_time).performClick();
        // Latest begin time first: A at B+2000, then B, then C at B−2000.
        List<String> byTime = Arrays.asList("邮票A", "邮票B", "邮票C");
        TestBackend.waitFor("latest on the board first", () -> tagged(board, "邮票").equals(byTime));

        // back from a detail the board reloads in the order chosen
        Store.Goods d = onBoard(seller, "邮票D", 11, 900400);
        synchronized (store()) {
            d.beginTime = b.beginTime - 1000;
        }
        tapRow(list(board), "邮票A");
        started(board, ShaiBaoTreasureInfoActivity.class);
        // Pausing and resuming the board brings it back into view, as after leaving the detail.
        screen.pause().resume();
        List<String> withD = Arrays.asList("邮票A", "邮票B", "邮票D", "邮票C");
        // The wait is only for four rows; the exact order is then compared with assertEquals so
        // that a wrong order shows both lists.
        TestBackend.waitFor("the same order", () -> tagged(board, "邮票").size() == 4);
        assertEquals(withD, tagged(board, "邮票"));
    }

    @Test
    public void theBoardsListIsToldTheCountOfTheLoadedRows() throws Exception {
        onBoard(user("计数卖家", 0), "计数的钱币", 10, 100);
        MainActivity main = TestBackend.launch();
        // −1 means no notification yet. The observer stores the count the adapter reports when
        // notified, which must equal the count read afterwards.
        int[] told = {-1};
        ListAdapter rows;
        // the board's load is answered only once the list's observer is in place
        synchronized (store()) {
            rows = list(board(main, 10)).getRefreshableView().getAdapter();
            rows.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    told[0] = rows.getCount();
                }
            });
        }
        TestBackend.waitFor("the load", () -> told[0] != -1);
        assertEquals(rows.getCount(), told[0]);
    }

    /**
     * A buyer whose balance is above the price pays from the detail, and the money, the goods
     * state and both lists follow.
     */
    @Test
    public void buyerWithEnoughBalanceBuysFromTheDetail() throws Exception {
        Store.User seller = user("卖家甲", 50);
        Store.User buyer = user("买家甲", 1000);
        Store.Goods g = onBoard(seller, "待售翡翠", 1, 300);
        // A second item in the same category stays on the board, and its row later shows that the
        // reopened board has loaded.
        onBoard(seller, "同类在售", 1, 10);
        MainActivity main = TestBackend.launch();
        logIn(buyer);
        ShaiBaoTaiActivity board = board(main, 1);
        ShaiBaoTreasureInfoActivity detail = detail(board, "待售翡翠");
        assertEquals("翡翠-待售翡翠", title(detail));
        assertEquals("售价：￥300", text(detail, R.id.activity_base_tv_sale_price));

        detail.findViewById(R.id.activity_base_btn_buy_1).performClick();
        PayOnlienActivity pay = started(detail, PayOnlienActivity.class);
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确认无误
        assertEquals("300元", text(pay, R.id.activity_online_pay_tv_price));
        assertEquals("支付成功", clickForToast(pay.findViewById(R.id.pay_bt_pay)));
        assertTrue(pay.isFinishing());

        // Paying 300 takes the buyer from 1000 to 700 and the seller from 50 to 350, and the goods
        // move to state 3 (paid).
        assertEquals("700", AppContext.getInstance().getLoginUser().getUserPrice());
        assertEquals("￥700", text(main, R.id.wo_tv_money));
        synchronized (store()) {
            assertEquals(700, buyer.price);
            assertEquals(350, seller.price);
            assertEquals(3, g.state);
        }
        // gone from the board
        ShaiBaoTaiActivity again = board(main, 1);
        // The remaining item's row is found first, so the absence check runs on a list that has
        // loaded.
        row(list(again), "同类在售");
        assertFalse(String.join("\n", rows(list(again))).contains("待售翡翠"));
        // and under 我的购买, awaiting shipment
        WoDeShaiBaoActivity mine = fromWoTab(main, R.id.wo_rl_wodeshaibao, WoDeShaiBaoActivity.class);
        mine.findViewById(R.id.activity_wodeshaibao_tv_wodefabu_2).performClick();
        idle();
        PullToRefreshListView bought = (PullToRefreshListView) mine.findViewById(R.id.fragment_shaibaogoumai_lv);
        assertTrue(row(bought, "待售翡翠") != null);
        // The line under the first purchase tab is shown, so the bought item is listed on that
        // tab.
        assertTrue(mine.findViewById(R.id.fragment_shaibaogoumai_v_line_1).isShown());
    }

    /**
     * Buying is refused when the balance is not above the price, and when the item was sold to
     * someone else during payment.
     */
    @Test
    public void buyingIsRefusedOnAShortBalanceAndOnAGoneItem() throws Exception {
        Store.User seller = user("卖家乙", 0);
        Store.User buyer = user("买家乙", 200);
        onBoard(seller, "贵的和田玉", 2, 200);
        Store.Goods cheap = onBoard(seller, "便宜和田玉", 2, 100);
        MainActivity main = TestBackend.launch();
        logIn(buyer);
        ShaiBaoTaiActivity board = board(main, 2);

        // a balance that is not above the price: recharge is offered instead of the payment
        ShaiBaoTreasureInfoActivity detail = detail(board, "贵的和田玉");
        // A balance of 200 against a price of 200 is not above it, so the recharge screen starts
        // instead of the payment screen.
        detail.findViewById(R.id.activity_base_btn_buy_1).performClick();
        started(detail, ChongZhiPayActivity.class);

        // sold to someone else while this buyer is on the pay screen
        ShaiBaoTreasureInfoActivity other = detail(board, "便宜和田玉");
        other.findViewById(R.id.activity_base_btn_buy_1).performClick();
        PayOnlienActivity pay = started(other, PayOnlienActivity.class);
        // Another buyer takes the cheap item directly in the Store while this pay screen is open;
        // paying must then fail with neither the balance nor the recorded buyer changed.
        Store.User first = user("抢先的买家", 500);
        synchronized (store()) {
            cheap.buyerId = first.id;
            cheap.state = 3;
        }
        assertEquals("宝贝不在出售中", clickForToast(pay.findViewById(R.id.pay_bt_pay)));
        assertEquals("200", AppContext.getInstance().getLoginUser().getUserPrice());
        synchronized (store()) {
            assertEquals(200, buyer.price);
            assertEquals(first.id, cheap.buyerId);
        }
    }

    /** Offline neither the detail nor the pay screen leaves its loading dialog; logged out the pay screen asks for a login. */
    @Test
    public void offlineOrLoggedOutBuyingLeavesNoLoadingDialogAndDoesNotCrash() throws Exception {
        Store.User buyer = user("买家丁", 1000);
        onBoard(user("卖家丁", 0), "离线南红", 6, 100);
        MainActivity main = TestBackend.launch();
        logIn(buyer);
        ShaiBaoTaiActivity board = board(main, 6);
        ShaiBaoTreasureInfoActivity detail = detail(board, "离线南红");
        // The pay screen is opened and confirmed while still online, so that the offline payment
        // attempt below runs on an already loaded screen.
        detail.findViewById(R.id.activity_base_btn_buy_1).performClick();
        PayOnlienActivity pay = started(detail, PayOnlienActivity.class);
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确认无误

        TestBackend.online(false);
        // a detail opened offline: no loading dialog waits for an answer, and 立即购买 waits for the detail
        tapRow(list(board), "离线南红");
        ShaiBaoTreasureInfoActivity unloaded = started(board, ShaiBaoTreasureInfoActivity.class);
        assertFalse("the loading dialog waits for no answer", latestDialog().isShowing());
        unloaded.findViewById(R.id.activity_base_btn_buy_1).performClick();
        assertNull(shadowOf(unloaded).getNextStartedActivity());
        // paying offline leaves no loading dialog; paying logged out asks for a login
        assertEquals("网络未连接", clickForToast(pay.findViewById(R.id.pay_bt_pay)));
        assertFalse("the pay screen's loading dialog stays", latestDialog().isShowing());
        // Logging out on the same pay screen turns the next click into a login request.
        AppContext.getInstance().unregistUser();
        assertEquals("请先登录", clickForToast(pay.findViewById(R.id.pay_bt_pay)));
    }

    /**
     * Tapping a thumbnail opens the viewer on that photo, for a 晒宝 detail with three or ten photos
     * and for a 捡漏 detail.
     */
    @Test
    public void tappingAPhotoOnTheDetailShowsThePhotosFullScreenFromThatOne() throws Exception {
        Store.User seller = user("卖家丙", 0);
        Store.Goods g = onBoard(seller, "三张照片的琥珀", 3, 80);
        synchronized (store()) {
            // Three images are added, so the viewer's list holds three entries.
            g.images.addAll(Arrays.asList("seed/amber.png", "seed/jade1.png", "seed/coin.png"));
        }
        Store.Goods many = onBoard(seller, "十张照片的琥珀", 3, 90);
        synchronized (store()) {
            // k % 3 cycles through g's images, so the ten are amber, jade1, coin, amber, and so
            // on.
            for (int k = 0; k < 10; k++) {
                many.images.add(g.images.get(k % 3));
            }
        }
        ShaiBaoTaiActivity board = board(TestBackend.launch(), 3);
        tapRow(list(board), "三张照片的琥珀");
        ShaiBaoTreasureInfoActivity detail = started(board, ShaiBaoTreasureInfoActivity.class);
        // With three photos the third thumbnail shows and the fourth must stay hidden.
        TestBackend.waitFor("the photos", () -> detail.findViewById(R.id.activity_base_iv_three).isShown());
        assertFalse(detail.findViewById(R.id.activity_base_iv_four).isShown());

        // The second thumbnail opens the viewer at index 1 over all three photos, and entry 1 of
        // the intent's list ends with the upload path of jade1.png.
        detail.findViewById(R.id.activity_base_iv_two).performClick();
        ShowImageActivity full = started(detail, ShowImageActivity.class);
        ViewPager pager = (ViewPager) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((List<?>) full.getIntent().getSerializableExtra("imageList")).get(1).toString().endsWith("/Uploads/seed/jade1.png"));
        // ten photos: the detail shows the nine it has room for
        tapRow(list(board), "十张照片的琥珀");
        ShaiBaoTreasureInfoActivity tenPhotos = started(board, ShaiBaoTreasureInfoActivity.class);
        TestBackend.waitFor("nine photos", () -> tenPhotos.findViewById(R.id.activity_base_iv_9).isShown());

        // a 捡漏 detail's third thumbnail opens the third photo
        Store.Goods lot;
        synchronized (store()) {
            // A 捡漏 lot in category 3 is built in the Store: it is added, passed through vote, put
            // on 捡漏 with an end time one hour from now (3600 * 1000 ms), and given the same ten
            // images.
            lot = store().addGoods(seller.id, "三张照片的蜜蜡", 3);
            store().vote(lot, 3, true, 300, null);
            store().putOnJianLou(lot, 100, System.currentTimeMillis() + 3600 * 1000L);
            lot.images.addAll(many.images);
        }
        MainActivity main = TestBackend.launch();
        TestBackend.tapCategory(main, R.id.main_ll_jianloutai, 3, JianLouTaiFragment.class, 3);
        JianLouTaiActivity auctions = started(main, JianLouTaiActivity.class);
        tapRow((PullToRefreshListView) auctions.findViewById(R.id.activity_jianloutai_lv), lot.name);
        JianLouInfoActivity lotDetail = started(auctions, JianLouInfoActivity.class);
        TestBackend.waitFor("the thumbnails", () -> lotDetail.findViewById(R.id.activity_base_jian_lou_info_iv_3).isShown());
        lotDetail.findViewById(R.id.activity_base_jian_lou_info_iv_3).performClick();
        ShowImageActivity lotFull = started(lotDetail, ShowImageActivity.class);
        // The third thumbnail is index 2, which is coin.png in the amber, jade1, coin cycle.
        assertEquals(2, ((ViewPager) ((ViewGroup) lotFull.findViewById(android.R.id.content)).getChildAt(0)).getCurrentItem());
        assertTrue(((List<?>) lotFull.getIntent().getSerializableExtra("imageList")).get(2).toString().endsWith("/Uploads/seed/coin.png"));
    }
}
