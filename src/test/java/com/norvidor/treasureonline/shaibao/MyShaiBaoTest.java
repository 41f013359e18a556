/*
 * Drives the 我的晒宝 screens under Robolectric: each test seeds users and goods in the Store, opens a
 * seller's or buyer's list on one state tab through myList, and then taps rows, buttons and
 * dialogs. order() chains myList and openRow to reach one order's detail screen, whose activity
 * class depends on the role and the order state. Assertions compare toast and view texts, and read
 * the goods' Store fields under store()'s lock, the same lock taken when those fields are changed.
 * myList counts the adapter's change notifications, so a tab's list has had both its first load
 * and the tab's own load before a test acts on it.
 */
package com.norvidor.treasureonline.shaibao;

import static com.norvidor.treasureonline.shaibao.ShaiBaoSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.activity.MainActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.main.wo.shaibao.InfoFbYiWanChengActivity;
import com.norvidor.treasureonline.main.wo.shaibao.InfoFbYiZhiFuActivity;
import com.norvidor.treasureonline.main.wo.shaibao.InfoGmYiFaHuoActivity;
import com.norvidor.treasureonline.main.wo.shaibao.InfoGmYiWanChengActivity;
import com.norvidor.treasureonline.main.wo.shaibao.WoDeShaiBaoActivity;
import com.taldazo.treasureonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import backend.Store;

/** Jobs 22 and 23: my 晒宝 listings (change price, withdraw, ship) and purchases (confirm receipt, refund). */
@RunWith(RobolectricTestRunner.class)
public class MyShaiBaoTest {

    /** An item that a new buyer has bought from a new seller, in the order state (3 paid, 4 shipped, 5 done). */
    private static Store.Goods sold(String name, int state) {
        // The goods go on the board under category 4 at price 500 before being marked sold. Seller
        // and buyer names are built from the goods name, so sold("已付款的古玩", 3) gives a buyer named
        // 已付款的古玩的买家, which the shipping test expects to see after 收货人：.
        Store.Goods g = onBoard(user(name + "的卖家", 0), name, 4, 500);
        synchronized (store()) {
            g.buyerId = user(name + "的买家", 0).id;
            g.state = state;
            // Shipped and done orders (4, 5) also get a courier and a waybill, which the buyer's
            // 已发货 screen shows. A paid order (3) has neither, so the seller must enter both to
            // ship it.
            if (state >= 4) {
                g.logistic = "顺丰速运";
                g.logisticId = "SF1234567";
            }
        }
        return g;
    }

    /** The order's screen, reached by its seller (or buyer, if {@code bought}) through the state tab of 我的晒宝. */
    private static <T extends Activity> T order(Store.Goods g, boolean bought, int tab, Class<T> cls) throws Exception {
        // For a purchase the buyer's list is opened, otherwise the owner's, and the user is looked
        // up in the Store by id.
        return openRow(myList(store().user(bought ? g.buyerId : g.ownerId), bought, tab), g.name, cls);
    }

    /** Logs the user in and opens 我的晒宝, on 我的购买 if {@code bought}, then on the state tab. */
    private static PullToRefreshListView myList(Store.User u, boolean bought, int tab) throws Exception {
        MainActivity main = TestBackend.launch();
        logIn(u);
        WoDeShaiBaoActivity mine;
        PullToRefreshListView list;
        // A one-element array lets the observer's callback count notifications: 1 is the page's
        // first load and 2 is the chosen tab's load.
        int[] loads = new int[1];
        // the page's first load is answered before the tab is chosen, as a user's tap comes later
        synchronized (store()) {
            mine = fromWoTab(main, R.id.wo_rl_wodeshaibao, WoDeShaiBaoActivity.class);
            // Switching to 我的购买 happens before the observer is registered, so the observer is
            // attached to the purchases list rather than the listings list.
            if (bought) {
                mine.findViewById(R.id.activity_wodeshaibao_tv_wodefabu_2).performClick();
                idle();
            }
            list = (PullToRefreshListView) mine.findViewById(bought ? R.id.fragment_shaibaogoumai_lv : R.id.fragment_shaibaofabu_lv);
            list.getRefreshableView().getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    loads[0]++;
                }
            });
        }
        // The waits come after the synchronized block, so the first notification counted is the
        // page's first load and only then is the tab tapped.
        TestBackend.waitFor("the first load", () -> loads[0] >= 1);
        mine.findViewById(tab).performClick();
        // the tab's own answer, or it could refill the list after a change made next
        TestBackend.waitFor("the tab's load", () -> loads[0] >= 2);
        return list;
    }

    /**
     * Taps the row with the goods name, takes the activity of class cls started from the list's
     * activity, and waits until its title ends with that name, so the order's data has loaded
     * before the caller asserts on it.
     */
    private static <T extends Activity> T openRow(PullToRefreshListView list, String name, Class<T> cls) {
        tapRow(list, name);
        T info = started((Activity) list.getContext(), cls);
        TestBackend.waitFor("the order", () -> title(info).endsWith(name));
        return info;
    }

    /** Whether the list has a row with both texts. */
    private static boolean shows(PullToRefreshListView list, String name, String text) {
        // Both texts must be in the same row, so ￥650 in some other row does not count as the
        // changed price.
        return rows(list).stream().anyMatch(r -> r.contains(name) && r.contains(text));
    }

    /**
     * Changes one listing's price and withdraws another, checking the toasts, the list and the
     * Store.
     */
    @Test
    public void sellerChangesOnePriceAndWithdrawsAnother() throws Exception {
        Store.User seller = user("改价卖家", 0);
        Store.Goods dear = onBoard(seller, "要改价的古玩", 4, 800);
        Store.Goods back = onBoard(seller, "要撤回的古玩", 4, 600);
        PullToRefreshListView onSale = myList(seller, false, R.id.fragment_shaibaofabu_tv_1);

        // The 修改 button opens the price dialog; 650 is typed into it, and the text returned is
        // expected to be the success toast.
        row(onSale, "要改价的古玩").findViewById(R.id.item_shao_bao_xiu_gai).performClick();
        assertEquals("修改成功", answerDialog(R.id.lay_alert_et_sale_price, "650"));
        assertTrue(shows(onSale, "要改价的古玩", "￥650"));

        row(onSale, "要撤回的古玩").findViewById(R.id.item_shao_bao_che_hui).performClick();
        assertEquals("撤回成功", clickForToast(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE)));
        // The check waits until the joined text of all rows no longer holds the name, because the
        // row only goes once the answer has refilled the list.
        TestBackend.waitFor("the row gone", () -> !String.join("\n", rows(onSale)).contains("要撤回的古玩"));
        synchronized (store()) {
            assertEquals(650, dear.price);
            // A withdrawn listing is left with publishType 0 in the Store.
            assertEquals(0, back.publishType);
        }
    }

    /**
     * Two withdrawals sent together must each remove their own row, leaving only the third item.
     */
    @Test
    public void twoWithdrawalsAnsweredTogetherEachTakeTheirOwnRow() throws Exception {
        Store.User seller = user("撤回两件的卖家", 0);
        List<String> names = new ArrayList<>(Arrays.asList("撤回的钱币甲", "撤回的钱币乙", "留下的钱币丙"));
        for (String name : names) {
            onBoard(seller, name, 10, 300);
        }
        PullToRefreshListView onSale = myList(seller, false, R.id.fragment_shaibaofabu_tv_1);
        // The order of the names is only read once all three rows are shown.
        TestBackend.waitFor("the three rows", () -> rows(onSale).size() == 3);
        String shown = String.join("\n", rows(onSale));
        // The names are sorted by where they first appear in the joined rows, so the first two
        // withdrawn are the top two on screen. For example, if 丙 is shown first and 甲 second, then
        // 丙 and 甲 are withdrawn and the row left must hold 乙.
        names.sort(Comparator.comparingInt(shown::indexOf));
        // both withdrawals are sent before either is answered
        synchronized (store()) {
            for (String name : names.subList(0, 2)) {
                row(onSale, name).findViewById(R.id.item_shao_bao_che_hui).performClick();
                latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        // Waiting for a single row covers both answers having been applied.
        TestBackend.waitFor("both answers", () -> rows(onSale).size() == 1);
        assertTrue(rows(onSale).toString(), rows(onSale).get(0).contains(names.get(2)));
    }

    /**
     * Out-of-range prices are refused with a toast, and neither the Store nor the row changes.
     */
    @Test
    public void anInvalidNewPriceIsRefusedAndNotSent() throws Exception {
        Store.User seller = user("乱改价卖家", 0);
        Store.Goods g = onBoard(seller, "价格不变的古玩", 4, 800);
        PullToRefreshListView onSale = myList(seller, false, R.id.fragment_shaibaofabu_tv_1);

        // Each pair is the text typed and the toast expected: an empty field, 0 (below 1元), and
        // 100000001 (one above 1亿).
        for (String[] c : new String[][] {{"", "请输入价格"}, {"0", "价格不能低于1元"}, {"100000001", "价格不能超过1亿元"}}) {
            // The 修改 dialog is opened again for each case.
            row(onSale, "价格不变的古玩").findViewById(R.id.item_shao_bao_xiu_gai).performClick();
            assertEquals(c[1], answerDialog(R.id.lay_alert_et_sale_price, c[0]));
        }
        synchronized (store()) {
            assertEquals(800, g.price);
        }
        assertTrue(shows(onSale, "价格不变的古玩", "￥800"));
    }

    /**
     * The seller ships a paid order; an attempt without a courier is refused first.
     */
    @Test
    public void sellerShipsAPaidOrderWithCourierAndWaybill() throws Exception {
        Store.Goods g = sold("已付款的古玩", 3);
        InfoFbYiZhiFuActivity order = order(g, false, R.id.fragment_shaibaofabu_tv_2, InfoFbYiZhiFuActivity.class);
        assertEquals("收货人：已付款的古玩的买家", text(order, R.id.activity_base_tv_shou_huo_ren));
        assertEquals("已付款的古玩的买家的地址", text(order, R.id.activity_base_tv_address));

        // The first attempt fills only the waybill and leaves the courier field empty, so it is
        // refused with 请填写物流公司和运单号.
        order.findViewById(R.id.activity_base_btn_buy_1).performClick();
        assertEquals("请填写物流公司和运单号", answerDialog(R.id.lay_alert_et_kuai_di_dan_hao, "YT778899"));
        order.findViewById(R.id.activity_base_btn_buy_1).performClick();
        ((TextView) latestDialog().findViewById(R.id.lay_alert_et_kuai_di_ming_cheng)).setText("圆通速递");
        assertEquals("发货成功", answerDialog(R.id.lay_alert_et_kuai_di_dan_hao, "YT778899"));
        // After a successful shipment the order screen is finishing, and the Store holds state 4
        // with the typed courier and waybill.
        assertTrue(order.isFinishing());
        synchronized (store()) {
            assertEquals(4, g.state);
            assertEquals("圆通速递", g.logistic);
            assertEquals("YT778899", g.logisticId);
        }
    }

    /**
     * The buyer confirms receipt of a shipped order, and then both buyer and seller find it under
     * their completed tabs.
     */
    @Test
    public void buyerConfirmsReceiptAndBothSeeTheOrderCompleted() throws Exception {
        Store.Goods g = sold("已发货的古玩", 4);
        InfoGmYiFaHuoActivity order = order(g, true, R.id.fragment_shaibaogoumai_tv_2, InfoGmYiFaHuoActivity.class);
        assertTrue(text(order, R.id.activity_base_tv_wuliu).contains("顺丰速运"));
        assertTrue(text(order, R.id.activity_base_tv_yundanhao).contains("SF1234567"));

        // Confirming receipt moves the goods from state 4 to 5.
        assertEquals("已确认收货", clickForToast(order.findViewById(R.id.activity_base_btn_buy_1)));
        synchronized (store()) {
            assertEquals(5, g.state);
        }
        order(g, true, R.id.fragment_shaibaogoumai_tv_3, InfoGmYiWanChengActivity.class);
        // The buyer is logged out before order() logs the seller in and opens the seller's fourth
        // tab.
        AppContext.getInstance().unregistUser();
        InfoFbYiWanChengActivity done = order(g, false, R.id.fragment_shaibaofabu_tv_4, InfoFbYiWanChengActivity.class);
        assertEquals("交易完成", text(done, R.id.activity_base_btn_buy_1));
    }

    /**
     * A refund request sets refundAsked but leaves the order in state 5.
     */
    @Test
    public void aRefundAskedOnACompletedPurchaseIsRecorded() throws Exception {
        Store.Goods g = sold("疑似假货的古玩", 5);
        InfoGmYiWanChengActivity order = order(g, true, R.id.fragment_shaibaogoumai_tv_3, InfoGmYiWanChengActivity.class);

        assertEquals("退款申请已提交，请等待处理", clickForToast(order.findViewById(R.id.activity_base_btn_buy_2)));
        synchronized (store()) {
            assertTrue(g.refundAsked);
            assertEquals(5, g.state);
        }
    }

    /**
     * A pull to refresh made offline must stop refreshing, and a recreated 我的晒宝 must show exactly
     * one visible fragment.
     */
    @Test
    public void aPullWithoutNetworkEndsAndARecreatedScreenShowsOnePage() throws Exception {
        Store.User buyer = user("离线买家", 0);
        PullToRefreshListView bought = myList(buyer, true, R.id.fragment_shaibaogoumai_tv_1);
        // The network is turned back on only after the pull has returned, and the list must not
        // still be refreshing.
        TestBackend.online(false);
        TestBackend.pull(bought, true);
        TestBackend.online(true);
        assertFalse(bought.isRefreshing());

        // A separate screen is built, switched to 我的购买 and recreated; the count of fragments that
        // are not hidden must then be 1.
        ActivityController<WoDeShaiBaoActivity> screen = Robolectric.buildActivity(WoDeShaiBaoActivity.class).setup();
        screen.get().findViewById(R.id.activity_wodeshaibao_tv_wodefabu_2).performClick();
        idle();
        screen.recreate();
        idle();
        assertEquals(1, screen.get().getFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count());
    }
}
