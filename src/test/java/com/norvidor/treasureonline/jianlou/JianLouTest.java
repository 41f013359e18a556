/*
 * Robolectric tests that drive the app's auction screens against the test server's in-memory
 * Store. Each test arranges users and goods directly in the store, then taps through the real
 * activities. Because answers arrive asynchronously, every step waits through TestBackend.waitFor,
 * then checks what the screens show and the balances, prices and states in the store. Changes to
 * the store are made inside synchronized(store()) blocks. myJianLou relies on the server's answers
 * waiting on that same lock. The helpers fall into two groups: user and auction arrange data, and
 * the rest walk from the main screen to a detail and press its buttons.
 */
package com.norvidor.treasureonline.jianlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.activity.BaseJianLouTreasureActivity;
import com.norvidor.treasureonline.activity.LoginActivity;
import com.norvidor.treasureonline.activity.MainActivity;
import com.norvidor.treasureonline.activity.SearchBaoBeiActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.main.jlt.JianLouInfoActivity;
import com.norvidor.treasureonline.main.jlt.JianLouTaiActivity;
import com.norvidor.treasureonline.main.jlt.JianLouTaiFragment;
import com.norvidor.treasureonline.main.pay.PayOnlienActivity;
import com.norvidor.treasureonline.main.shouye.InfoListActivity;
import com.norvidor.treasureonline.main.wo.jianlou.InfoFbLiuPaiActivity;
import com.norvidor.treasureonline.main.wo.jianlou.InfoJianLouDaiFuKuanActivity;
import com.norvidor.treasureonline.main.wo.jianlou.InfoJianLouPaiMaiZhongActivity;
import com.norvidor.treasureonline.main.wo.jianlou.WoDeJianLouActivity;
import com.norvidor.treasureonline.main.wo.shaibao.InfoFbYiZhiFuActivity;
import com.norvidor.treasureonline.main.wo.shaibao.InfoGmYiFaHuoActivity;
import com.taldazo.treasureonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Store;

/** Jobs 20, 21, 24, 25: the 捡漏台 board, deposit and bids, my auctions and bids, re-auction, paying the rest. */
@RunWith(RobolectricTestRunner.class)
public class JianLouTest {
    /**
     * Gives each created user a distinct phone number. user() formats it as "1867%07d", so the
     * first user gets 18670000001. It is static, so numbers keep rising across the tests of the
     * class.
     */
    private static final AtomicInteger NEXT_TEL = new AtomicInteger();
    /**
     * One hour in milliseconds. It is a long, so end times such as now + 26 * HOUR are computed in
     * long arithmetic alongside System.currentTimeMillis().
     */
    private static final long HOUR = 3600 * 1000L;

    /**
     * All three auctions are in category 12. Their prices and begin times differ so that each of
     * the three orderings puts them in a different sequence. The by-price order is highest first,
     * and the by-time order matches their begin times, newest first.
     */
    @Test
    public void boardListsTheCategorysAuctionsInTheChosenOrderAndADetailCountsDownToItsEnd() throws Exception {
        Store.User seller = user(0);
        long now = System.currentTimeMillis();
        Store.Goods cheap = auction(seller, "排序便宜", 12, 900100, now + 26 * HOUR + 30 * 60 * 1000);
        Store.Goods dear = auction(seller, "排序最贵", 12, 900300, now + 5 * HOUR);
        Store.Goods middle = auction(seller, "排序居中", 12, 900200, now + 5 * HOUR);
        // The begin times are rewritten under the store's lock before the board is opened, so the
        // board's first answer already carries them.
        synchronized (store()) {
            cheap.beginTime = now - 1000;
            dear.beginTime = now - 3000;
            middle.beginTime = now - 2000;
        }
        JianLouTaiActivity board = openBoard(TestBackend.launch(), 12);
        ListView rows = rows(board, R.id.activity_jianloutai_lv);

        waitForOrder(rows, "排序居中", "排序最贵", "排序便宜");
        board.findViewById(R.id.activity_jianloutai_tv_by_price).performClick();
        waitForOrder(rows, "排序最贵", "排序居中", "排序便宜");
        board.findViewById(R.id.activity_jianloutai_tv_by_time).performClick();
        waitForOrder(rows, "排序便宜", "排序居中", "排序最贵");

        // The cheapest auction ends 26h30m from now. The countdown should therefore read 1 day and
        // 2 hours, and the extra 30 minutes keep the hour at 2 while the test runs.
        JianLouInfoActivity info = open(board, rows, "排序便宜", JianLouInfoActivity.class);
        waitForText(info, R.id.activity_base_jian_lou_info_tv_7, "900100");
        assertEquals("1", text(info, R.id.electricity_time_day));
        assertEquals("2", text(info, R.id.electricity_time_hour));
    }

    /**
     * Each bidder starts with 1000 and pays a deposit of 15 on a start price of 300, leaving 985.
     * Each accepted bid raises the price by 15: 300, then 315 from the board, 330 from home, and
     * 345 from 我的捡漏. Bidding itself leaves balances untouched.
     */
    @Test
    public void bidsFromTheBoardFromHomeAndFromMyBidsEachTakeTheLead() throws Exception {
        Store.User seller = user(0);
        Store.User first = user(1000);
        Store.User second = user(1000);
        Store.Goods g = auction(seller, "竞拍翡翠", 5, 300, System.currentTimeMillis() + 20 * HOUR);
        synchronized (store()) {
            // The seller's name is set because home rows are found by owner name, not by goods
            // name.
            seller.name = "竞拍卖家";
        }

        JianLouTaiActivity board = openBoard(mainAs(first), 5);
        ListView boardRows = rows(board, R.id.activity_jianloutai_lv);
        JianLouInfoActivity info = open(board, boardRows, "竞拍翡翠", JianLouInfoActivity.class);
        assertEquals("已缴纳保证金￥15", payDeposit(info));
        assertEquals(985, first.price);
        // The app's cached login user must show the same reduced balance as the store.
        assertEquals("985", AppContext.getInstance().getLoginUser().getUserPrice());
        assertEquals("您目前以315暂时领先！", bid(info));
        waitForText(info, R.id.activity_base_jian_lou_info_tv_my_price, "您的当前出价为：￥315");
        assertTrue(text(info, R.id.activity_base_jian_lou_info_tv_7).contains("315"));
        // The name and the new price must be found in the same row, so the board row was refreshed
        // in place.
        assertEquals(rowOf(boardRows, "竞拍翡翠"), rowOf(boardRows, "当前最高价：￥315"));

        // A fresh launch logs second in, which replaces first as AppContext's login user.
        MainActivity main = mainAs(second);
        main.findViewById(R.id.main_ll_shouye).performClick();
        ListView home = rows(main, R.id.activity_main_lv);
        // a home row shows the owner, not the goods name
        InfoListActivity fromHome = open(main, home, "竞拍卖家", InfoListActivity.class);
        assertEquals("已缴纳保证金￥15", payDeposit(fromHome));
        assertEquals("您目前以330暂时领先！", bid(fromHome));
        // Home rows label the current price 售价 rather than the board's 当前最高价.
        assertEquals(rowOf(home, "竞拍卖家"), rowOf(home, "售价：￥330"));
        synchronized (store()) {
            // leader(g) is compared with a user id: the store's highest bidder.
            assertEquals(second.id, store().leader(g));
            assertEquals(985, second.price);
        }

        WoDeJianLouActivity mine = myJianLou(mainAs(first), true);
        ListView bidding = tab(mine, R.id.fragment_jianlou_tv_1, R.id.fragment_jianlou_lv);
        InfoJianLouPaiMaiZhongActivity again = open(mine, bidding, "竞拍翡翠", InfoJianLouPaiMaiZhongActivity.class);
        // The screen first has to show second's 330 before first outbids it.
        waitForText(again, R.id.activity_base_jian_lou_info_tv_7, "330");
        assertEquals("您目前以345暂时领先！", bid(again));
        assertEquals(rowOf(bidding, "竞拍翡翠"), rowOf(bidding, "当前最高价：￥345"));
        synchronized (store()) {
            assertEquals(345, g.price);
            assertEquals(first.id, store().leader(g));
        }
    }

    @Test
    public void anAuctionFoundBySearchOpensItsDetailAndTakesTheDeposit() throws Exception {
        // The bidder's balance of 100 drops by the deposit of 15 to 85.
        Store.User bidder = user(100);
        Store.User seller = user(0);
        auction(seller, "搜到的玛瑙", 6, 300, System.currentTimeMillis() + 20 * HOUR);
        synchronized (store()) {
            seller.name = "搜索卖家";
        }

        MainActivity main = mainAs(bidder);
        main.findViewById(R.id.main_ll_shouye).performClick();
        // The pager must reach page 0 before the action bar's search field is tapped.
        TestBackend.waitFor("the home tab", () -> main.vpmain.getCurrentItem() == 0);
        main.getActionBar().getCustomView().findViewById(R.id.mainactionbar_et_selectkey).performClick();
        SearchBaoBeiActivity search = TestBackend.next(main, SearchBaoBeiActivity.class);
        ((TextView) search.findViewById(R.id.searchbaobei_et_sousuo)).setText("搜到的玛瑙");
        search.findViewById(R.id.searchbaobei_tv_sousuo).performClick();
        ListView found = (ListView) search.findViewById(R.id.searchbaobei_lv);
        // a result row shows the owner, not the goods name
        JianLouInfoActivity info = open(search, found, "搜索卖家", JianLouInfoActivity.class);
        assertEquals("已缴纳保证金￥15", payDeposit(info));
        assertEquals(85, bidder.price);
    }

    @Test
    public void aDepositWithTooLittleBalanceAndABidWithoutADepositAreRefused() throws Exception {
        Store.User seller = user(0);
        // The balance of 14 is one short of the deposit of 15, so the deposit should open the
        // recharge dialog instead of paying.
        Store.User poor = user(14);
        Store.User rich = user(1000);
        Store.Goods g = auction(seller, "拒绝出价", 6, 300, System.currentTimeMillis() + 20 * HOUR);

        MainActivity main = mainAs(poor);
        JianLouInfoActivity info = onBoard(main, 6, "拒绝出价");
        waitForText(info, R.id.activity_base_jian_lou_info_tv_1, "拒绝出价");
        info.getBtnEnter().performClick();
        AlertDialog recharge = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("马上充值", recharge.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertTrue(allTexts(recharge.getWindow().getDecorView()).contains("您的账户余额不足以支付保证金，请先充值。"));

        // the screen of a bidder who paid the deposit, then another user logs in on the same device and bids
        synchronized (store()) {
            // The deposit is recorded directly in the store, keyed by user id, so poor's balance
            // stays at 14. The board then shows poor a bid button.
            g.deposits.put(poor.id, 15);
        }
        // A new board and detail are opened so that the screen is built from the store's updated
        // deposit.
        JianLouInfoActivity paid = onBoard(main, 6, "拒绝出价");
        TestBackend.waitFor("the bid button", () -> paid.getBtnBuy().getVisibility() == View.VISIBLE);
        // rich logs in on the same device while poor's detail stays open. The bid must be refused
        // because rich has no deposit, and the store must stay unchanged.
        logIn(main, rich);
        assertEquals("请先缴纳保证金", clickForToast(paid.getBtnBuy()));
        synchronized (store()) {
            assertEquals(300, g.price);
            assertTrue(g.bids.isEmpty());
            assertEquals(1000, rich.price);
        }
    }

    @Test
    public void theWinnerPaysTheRestTheSellerShipsAndTheWinnerConfirmsReceipt() throws Exception {
        Store.User seller = user(0);
        // 985 is the balance left after a deposit of 15 from 1000. The block below stages a
        // finished auction that winner won at 315.
        Store.User winner = user(985);
        Store.Goods g = auction(seller, "得标蜜蜡", 3, 300, System.currentTimeMillis() + 20 * HOUR);
        synchronized (store()) {
            g.deposits.put(winner.id, 15);
            g.price = 315;
            g.bids.put(winner.id, 315);
            g.bidCount = 1;
            g.endTime = System.currentTimeMillis() - 1000;
        }

        WoDeJianLouActivity mine = myJianLou(mainAs(winner), true);
        InfoJianLouDaiFuKuanActivity toPay = open(mine, tab(mine, R.id.fragment_jianlou_tv_2, R.id.fragment_jianlou_lv),
                "得标蜜蜡", InfoJianLouDaiFuKuanActivity.class);
        TestBackend.waitFor("确定付款", () -> "确定付款".equals(toPay.getBtnEnter().getText().toString()));
        toPay.getBtnEnter().performClick();
        PayOnlienActivity pay = TestBackend.next(toPay, PayOnlienActivity.class);
        // The rest to pay is the winning 315 less the 15 deposit: 300.
        assertEquals("300元", text(pay, R.id.activity_online_pay_tv_price));
        // The dialog on top is answered with its negative button before the pay button is tapped.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("支付成功", clickForToast(pay.findViewById(R.id.pay_bt_pay)));
        assertTrue(pay.isFinishing());
        // Robolectric does not hand a finished activity's result back to its caller. The pay
        // screen's result code and intent are given to toPay by hand, and toPay must then finish.
        shadowOf(toPay).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(),
                shadowOf(pay).getResultIntent());
        assertTrue(toPay.isFinishing());
        synchronized (store()) {
            // After payment the winner's 985 minus 300 leaves 685. The seller receives the whole
            // 315, and the state becomes 3.
            assertEquals(3, g.state);
            assertEquals(685, winner.price);
            assertEquals(315, seller.price);
        }
        // The paid auction now appears under state tab 3 of the bidder's list.
        waitForRow(tab(mine, R.id.fragment_jianlou_tv_3, R.id.fragment_jianlou_lv), "得标蜜蜡");

        // Without the bids tab, the seller sees the published list. Its tab 2 holds the paid goods
        // that are waiting to be shipped.
        WoDeJianLouActivity sold = myJianLou(mainAs(seller), false);
        InfoFbYiZhiFuActivity ship = open(sold, tab(sold, R.id.fragment_jianloufabu_tv_2, R.id.fragment_jianloufabu_lv),
                "得标蜜蜡", InfoFbYiZhiFuActivity.class);
        ship.getBtnOther1().performClick();
        AlertDialog courier = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) courier.findViewById(R.id.lay_alert_et_kuai_di_ming_cheng)).setText("顺丰");
        ((TextView) courier.findViewById(R.id.lay_alert_et_kuai_di_dan_hao)).setText("SF1001");
        // Confirms the courier name and tracking number. Shipping moves the state to 4, and the
        // number is stored as logisticId.
        press(DialogInterface.BUTTON_POSITIVE);
        TestBackend.waitFor("the ship screen closing", ship::isFinishing);
        assertEquals(4, store().goods(g.id).state);

        mine = myJianLou(mainAs(winner), true);
        InfoGmYiFaHuoActivity receive = open(mine, tab(mine, R.id.fragment_jianlou_tv_4, R.id.fragment_jianlou_lv),
                "得标蜜蜡", InfoGmYiFaHuoActivity.class);
        // Confirming receipt moves the state to 5.
        receive.getBtnOther1().performClick();
        TestBackend.waitFor("the receipt screen closing", receive::isFinishing);
        synchronized (store()) {
            assertEquals(5, g.state);
            assertEquals("SF1001", g.logisticId);
        }
    }

    @Test
    public void anAuctionWithNoBidShowsAsUnsoldAndReAuctionPutsItBackOnTheBoard() throws Exception {
        Store.User seller = user(100);
        // The auction ended a second ago with no bid, so it should be listed under the seller's
        // unsold tab 5.
        Store.Goods g = auction(seller, "流拍钱币", 10, 300, System.currentTimeMillis() - 1000);

        MainActivity main = mainAs(seller);
        WoDeJianLouActivity mine = myJianLou(main, false);
        InfoFbLiuPaiActivity unsold = open(mine, tab(mine, R.id.fragment_jianloufabu_tv_5, R.id.fragment_jianloufabu_lv),
                "流拍钱币", InfoFbLiuPaiActivity.class);
        waitForText(unsold, R.id.activity_base_jian_lou_info_tv_1, "流拍钱币");
        unsold.getBtnEnter().performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Re-auctioning lowers the start price from 300 to 240 and takes 12 from the seller's 100,
        // leaving 88. The state returns to 1.
        assertEquals("已重新发布，起拍价￥240", pressForToast());
        assertTrue(unsold.isFinishing());
        synchronized (store()) {
            assertEquals(1, g.state);
            assertEquals(240, g.beginPrice);
            assertEquals(88, seller.price);
        }
        waitForRow(tab(mine, R.id.fragment_jianloufabu_tv_1, R.id.fragment_jianloufabu_lv), "流拍钱币");
        // The goods must appear again both in the seller's first tab and on category 10's board.
        waitForRow(rows(openBoard(main, 10), R.id.activity_jianloutai_lv), "流拍钱币");
    }

    @Test
    public void myBidsDetailOffersTheDepositUntilTheServerTakesItAndABidWaitsForTheDetail() throws Exception {
        Store.User seller = user(0);
        Store.User bidder = user(1000);
        Store.Goods g = auction(seller, "未缴保证金", 5, 300, System.currentTimeMillis() + 20 * HOUR);
        mainAs(bidder);
        // Opened the way the bids tab opens it, with no deposit paid. The deposit button shows and
        // the bid button is gone.
        InfoJianLouPaiMaiZhongActivity info = myBid(g);
        waitForText(info, R.id.activity_base_jian_lou_info_tv_1, "未缴保证金");
        assertEquals(View.VISIBLE, info.getBtnEnter().getVisibility());
        assertEquals(View.GONE, info.getBtnBuy().getVisibility());

        // the auction ends before the deposit is paid: the server refuses it and the screen stays as it was
        synchronized (store()) {
            // The auction is ended in the store after the screen has loaded. The server refuses
            // the deposit with 拍卖已结束, and both buttons must keep their visibility.
            g.endTime = System.currentTimeMillis() - 1000;
        }
        info.getBtnEnter().performClick();
        assertEquals("拍卖已结束", pressForToast());
        assertEquals(View.VISIBLE, info.getBtnEnter().getVisibility());
        assertEquals(View.GONE, info.getBtnBuy().getVisibility());

        // opened offline, so no detail; the deposit is paid once online, then the bid is tapped
        Store.Goods again = auction(seller, "离线打开", 5, 300, System.currentTimeMillis() + 20 * HOUR);
        // With the server offline, the detail cannot load. A pull must stop refreshing without
        // showing a dialog.
        TestBackend.online(false);
        InfoJianLouPaiMaiZhongActivity offline = myBid(again);
        TestBackend.pull(offline.getScollRoot(), true);
        assertFalse(offline.getScollRoot().isRefreshing());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        TestBackend.online(true);
        // The deposit succeeds once back online. The bid tapped afterwards must record nothing,
        // since the detail was never loaded.
        offline.getBtnEnter().performClick();
        assertEquals("已缴纳保证金￥15", pressForToast());
        offline.getBtnBuy().performClick();
        synchronized (store()) {
            assertTrue(again.bids.isEmpty());
        }
    }

    /**
     * After tapping the second page and recreating the activity, only one fragment may be left
     * visible. Idling the main looper lets pending fragment transactions run before each check.
     */
    @Test
    public void aRecreatedMyJianLouShowsOnePage() throws Exception {
        TestBackend.login(user(0));
        ActivityController<WoDeJianLouActivity> screen = Robolectric.buildActivity(WoDeJianLouActivity.class).setup();
        screen.get().findViewById(R.id.activity_wodejian_lou_tv_wodejianlou_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.get().getFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count());
    }

    // ---------- arranging on the server ----------

    private static Store store() {
        // The in-memory store behind the test server. Every helper and test reads and writes this
        // same store.
        return TestBackend.server().store();
    }

    private static Store.User user(int balance) {
        // Creates a user with a fresh phone number, the password pw1234 and the given balance.
        return store().addUser(String.format("1867%07d", NEXT_TEL.incrementAndGet()), "pw1234", balance);
    }

    /** An appraised item of the seller on 捡漏台 at the start price (assessed at three times it), ending at endTime. */
    private static Store.Goods auction(Store.User seller, String name, int type, int begin, long endTime) {
        // The add, appraisal and listing run under one lock, so no server answer can see the goods
        // half set up.
        synchronized (store()) {
            Store.Goods g = store().addGoods(seller.id, name, type);
            store().vote(g, 3, true, begin * 3, null);
            store().putOnJianLou(g, begin, endTime);
            return g;
        }
    }

    // ---------- steps through the screens ----------

    /** Starts the app and logs the user in through the 我 tab's login screen. */
    private static MainActivity mainAs(Store.User u) throws Exception {
        // Each call launches a new MainActivity. The login it makes is kept in the shared
        // AppContext, so a later call replaces it.
        MainActivity main = TestBackend.launch();
        logIn(main, u);
        return main;
    }

    private static void logIn(MainActivity main, Store.User u) {
        // Clears any current login first, so the 我 tab's user row leads to the login screen that
        // next expects, even when another user was logged in.
        AppContext.getInstance().unregistUser();
        main.findViewById(R.id.main_ll_wo).performClick();
        // The 我 tab is page 4 of the main pager.
        TestBackend.waitFor("the 我 tab", () -> main.vpmain.getCurrentItem() == 4);
        main.findViewById(R.id.wo_rl_userinfo).performClick();
        LoginActivity login = TestBackend.next(main, LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_et_phonenumber)).setText(u.tel);
        ((TextView) login.findViewById(R.id.login_et_password)).setText(u.password);
        login.findViewById(R.id.login_bt_login).performClick();
        // The login screen finishing is taken as the sign that the login succeeded.
        TestBackend.waitFor("the login", login::isFinishing);
    }

    /** The 我的捡漏 detail of an auction, as its bids tab opens it. */
    private static InfoJianLouPaiMaiZhongActivity myBid(Store.Goods g) {
        // The goods id and start price are passed as strings. setup() drives the activity through
        // create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoJianLouPaiMaiZhongActivity.class)
                .putExtra("goods_id", String.valueOf(g.id)).putExtra("startSalePrice", String.valueOf(g.beginPrice));
        return Robolectric.buildActivity(InfoJianLouPaiMaiZhongActivity.class, intent).setup().get();
    }

    /** The 捡漏台 tab, then the category's cell. */
    private static JianLouTaiActivity openBoard(MainActivity main, int type) {
        TestBackend.tapCategory(main, R.id.main_ll_jianloutai, 3, JianLouTaiFragment.class, type);
        return TestBackend.next(main, JianLouTaiActivity.class);
    }

    /** The detail of the named auction, opened from its category's board. */
    private static JianLouInfoActivity onBoard(MainActivity main, int type, String name) {
        JianLouTaiActivity board = openBoard(main, type);
        return open(board, rows(board, R.id.activity_jianloutai_lv), name, JianLouInfoActivity.class);
    }

    /**
     * The 我 tab's 我的捡漏 row, then the 我的捡漏 (bids) tab if asked. Returns once the lists' first answers are shown, so
     * that a state tab tapped next is not overtaken by them.
     */
    private static WoDeJianLouActivity myJianLou(MainActivity main, boolean myBids) {
        // The 我 tab and its 我的捡漏 row are tapped in order.
        main.findViewById(R.id.main_ll_wo).performClick();
        main.findViewById(R.id.wo_rl_wodejianlou).performClick();
        AtomicInteger loads = new AtomicInteger();
        WoDeJianLouActivity mine;
        // the server answers once the lists are watched
        synchronized (store()) {
            mine = TestBackend.next(main, WoDeJianLouActivity.class);
            watch(mine, R.id.fragment_jianloufabu_lv, loads);
            if (myBids) {
                // Idling after the tap lets the bids fragment be created, so that its list exists
                // before it is watched.
                mine.findViewById(R.id.activity_wodejian_lou_tv_wodejianlou_2).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                watch(mine, R.id.fragment_jianlou_lv, loads);
            }
        }
        // One load is expected per watched list: 2 with the bids tab, otherwise 1. The check uses
        // >=, so extra change notifications do no harm.
        int lists = myBids ? 2 : 1;
        TestBackend.waitFor("my 捡漏 lists", () -> loads.get() >= lists);
        return mine;
    }

    private static void watch(Activity a, int list, AtomicInteger loads) {
        ((HeaderViewListAdapter) rows(a, list).getAdapter()).getWrappedAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Each data change counts as one answered load.
                loads.incrementAndGet();
            }
        });
    }

    /** Taps a state tab of a 我的捡漏 list and returns the list. */
    private static ListView tab(Activity a, int tab, int list) {
        // Idling first lets pending loads and transactions finish, so the tab tap is not overtaken
        // by them.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(tab).performClick();
        return rows(a, list);
    }

    /** The rows of a pull-to-refresh list. */
    private static ListView rows(Activity a, int id) {
        // PullToRefreshListView holds the real ListView. Rows, adapters and clicks all go through
        // that inner view.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Waits for the row that shows the text, taps it and returns the screen it opens. */
    private static <T extends Activity> T open(Activity from, ListView rows, String text, Class<T> cls) {
        int position = waitForRow(rows, text);
        // The item click is made with no view, and the position is passed as the id too.
        rows.performItemClick(null, position, position);
        return TestBackend.next(from, cls);
    }

    private static int waitForRow(ListView rows, String text) {
        // Waits until rowOf finds the text, then looks it up once more to return its position.
        TestBackend.waitFor("a row with " + text, () -> rowOf(rows, text) >= 0);
        return rowOf(rows, text);
    }

    /** The list position of the first row whose views show the text, -1 if none. */
    private static int rowOf(ListView rows, String text) {
        // Positions count header rows as well. Rows the adapter reports as disabled are skipped.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // getView is called with no view to reuse, so each check reads the adapter's current
            // data rather than what is on screen.
            if (rows.getAdapter().isEnabled(i) && allTexts(rows.getAdapter().getView(i, null, rows)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Collects the text of every TextView in the tree, depth first, one per line. Buttons count as
     * TextViews here. Callers use contains(), so a part such as "315" matches a longer label.
     */
    private static String allTexts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(allTexts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void waitForOrder(ListView rows, String... names) {
        TestBackend.waitFor("the order " + String.join(", ", names), () -> {
            List<Integer> at = new ArrayList<>();
            for (String n : names) {
                at.add(rowOf(rows, n));
            }
            // All three names must be present, in strictly increasing positions. If any name is
            // missing, rowOf gives -1 and the order fails. Only the first three names are
            // compared.
            return at.get(0) >= 0 && at.get(0) < at.get(1) && at.get(1) < at.get(2);
        });
    }

    /** Taps 提交保证金 on a 捡漏 detail, confirms 支付保证金 and returns the toast. */
    private static String payDeposit(BaseJianLouTreasureActivity info) {
        // The deposit button appears only once the detail has loaded.
        TestBackend.waitFor("the deposit button", () -> info.getBtnEnter().getVisibility() == View.VISIBLE);
        info.getBtnEnter().performClick();
        String toast = pressForToast();
        // After paying, the bid button shows and the deposit button is no longer visible.
        assertEquals(View.VISIBLE, info.getBtnBuy().getVisibility());
        assertFalse(info.getBtnEnter().getVisibility() == View.VISIBLE);
        return toast;
    }

    /** Taps 我要出价 and returns the text of the dialog that answers it. */
    private static String bid(BaseJianLouTreasureActivity info) {
        // The dialog open before the tap is remembered, so an earlier dialog cannot satisfy the
        // wait. The answer must also contain the price view, which other dialogs lack.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        info.getBtnBuy().performClick();
        TestBackend.waitFor("the bid's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lay_alert_tv_price) != null);
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lay_alert_tv_price)).getText().toString();
    }

    /** Presses a button of the dialog on top. */
    private static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Idling runs whatever the button's click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the dialog on top and returns the toast that answers. */
    private static String pressForToast() {
        return clickForToast(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForText(Activity a, int id, String part) {
        // Waits until the view's text contains the part, not until it equals it.
        TestBackend.waitFor(part, () -> text(a, id).contains(part));
    }

    private static String clickForToast(View v) {
        // Resets the toasts, so a toast from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        v.performClick();
        TestBackend.waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
