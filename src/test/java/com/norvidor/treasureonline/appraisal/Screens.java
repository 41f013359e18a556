package com.norvidor.treasureonline.appraisal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.activity.MainActivity;
import com.norvidor.treasureonline.main.wo.ChoseNorviDorActivity;
import com.norvidor.treasureonline.main.wo.WoDeBaoBeiActivity;
import com.norvidor.treasureonline.main.zxjb.ZaiXianNorviDorFragment;
import com.taldazo.treasureonline.R;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.Store;
import cn.library.upimge.asyncimageloder.UpImageActivity;

/** Test helper of the appraisal jobs: fresh users, logging in through the app's login answer, and walking its screens. */
final class Screens {
    private static int nextTel = 0;

    private Screens() {
    }

    static Store store() {
        return TestBackend.server().store();
    }

    /** A new user with a phone number no other test uses (137 66 …: this area's own range). */
    static synchronized Store.User newUser(int balance) {
        return store().addUser(String.valueOf(13766000000L + nextTel++), "123456", balance);
    }

    /** A new appraiser of the category with the fee. */
    static Store.User newAppraiser(int type, int fee) {
        Store.User u = newUser(0);
        u.identifyPrice = fee;
        store().makeAppraiser(u.id, type);
        return u;
    }
    /** Launches the app and opens the 在线鉴宝 tab's category (1..12): the 鉴宝 screen of that category. */
    static ChoseNorviDorActivity category(int type) throws Exception {
        MainActivity main = TestBackend.launch();
        main.findViewById(R.id.main_ll_zaixianjianbao).performClick();
        GridView grid = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZaiXianNorviDorFragment) {
                grid = (GridView) f.getView().findViewById(R.id.gridview);
            }
        }
        grid.performItemClick(null, type - 1, type - 1);
        return TestBackend.next(main, ChoseNorviDorActivity.class);
    }

    /** The dialog shown last. */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the dialog shown last. */
    static void press(int which) {
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a TextView in the dialog shown last. */
    static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast that starts with the prefix and returns its text. */
    static String waitToast(String prefix) {
        TestBackend.waitFor("a toast " + prefix, () -> toast() != null && toast().startsWith(prefix));
        return toast();
    }

    /** Taps the photo slot, picks 相册, and hands a real image file to the app as the picker does; waits for its upload. */
    static void addPhoto(BaseActivity screen) throws Exception {
        screen.findViewById(R.id.upload_iv_1).performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(UpImageActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        File photo = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        BaseActivity.upImage.sendUpMessage(BaseActivity.imageIndex, photo.getPath());
        assertEquals("图片上传成功", waitToast("图片上传"));
    }

    /** The 我 tab's 我的宝贝 row of a logged-in owner. */
    static WoDeBaoBeiActivity myTreasures(Store.User owner) throws Exception {
        MainActivity main = TestBackend.launch();
        TestBackend.login(owner);
        main.findViewById(R.id.main_ll_wo).performClick();
        main.findViewById(R.id.wo_rl_wodebaobei).performClick();
        return TestBackend.next(main, WoDeBaoBeiActivity.class);
    }

    /** Switches 我的宝贝 to its 已鉴定 tab and returns that list. */
    static ListView appraisedTab(WoDeBaoBeiActivity mine) {
        mine.findViewById(R.id.wodebaobei_tv_wodefabu_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return list(mine, R.id.fragment_wo_de_yjd_lv);
    }

    /** An item of the owner that an appraiser has judged 真 at the price. */
    static Store.Goods appraised(Store.User owner, String name, int type, int price) {
        Store.Goods g = store().addGoods(owner.id, name, type);
        store().vote(g, 3, true, price, "开门老货");
        return g;
    }

    /** The list inside a pull-to-refresh list of the screen. */
    static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** Waits until a row of the list shows the text, then taps it. */
    static void tapRow(ListView list, String text) {
        final int[] pos = {-1};
        TestBackend.waitFor("a row " + text, () -> (pos[0] = row(list, text)) >= 0);
        list.performItemClick(list.getAdapter().getView(pos[0], null, list), pos[0], 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The position of the first row showing the text, -1 if none. */
    static int row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (TestBackend.texts(v).stream().anyMatch(t -> t.contains(text))) {
                return i;
            }
        }
        return -1;
    }
}
