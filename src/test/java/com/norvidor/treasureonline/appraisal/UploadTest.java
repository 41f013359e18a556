/*
 * Drives the appraisal upload flow end to end against the in-process test backend: a signed-in
 * user picks a category, fills the form with a photo and submits. The tests then check what the
 * backend's Store recorded, including the served photo and the balances. The helpers authorForm,
 * chooseAppraiser and confirmFee must run in that order. The form starts the appraiser list for a
 * result, so chooseAppraiser builds that screen from the requested intent, and confirmFee hands
 * the list's result back to the form. goodsOf reads the shared Store to find what an owner
 * uploaded.
 */
package com.norvidor.treasureonline.appraisal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.activity.uploadbaobei.ChoseExpertListActivity;
import com.norvidor.treasureonline.activity.uploadbaobei.DangDaiShuHuaActivity;
import com.norvidor.treasureonline.activity.uploadbaobei.FeiCuiActivity;
import com.norvidor.treasureonline.main.pay.ChongZhiPayActivity;
import com.norvidor.treasureonline.main.wo.ChoseNorviDorActivity;
import com.norvidor.treasureonline.main.wo.WoDeBaoBeiActivity;
import com.taldazo.treasureonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Gives the owner's first goods in the map's iteration order, or null when the owner has none;
     * the refusal and recharge tests rely on that null to show nothing was stored.
     */
    private static Store.Goods goodsOf(Store.User owner) {
        return Screens.store().goods.values().stream().filter(g -> g.ownerId == owner.id).findFirst().orElse(null);
    }

    @Test
    public void uploadsATreasureWithAPhotoAwaitingAppraisal() throws Exception {
        Store.User owner = Screens.newUser(0);
        TestBackend.launch();
        TestBackend.login(owner);
        // Category 1 needs no fee dialog to be accepted before its appraisal button works, unlike
        // category 7 in authorForm.
        ChoseNorviDorActivity chose = Screens.category(1);
        chose.findViewById(R.id.chosejianbao_bt_jiandingbaobei).performClick();
        FeiCuiActivity screen = TestBackend.next(chose, FeiCuiActivity.class);
        Screens.addPhoto(screen);
        screen.getEt1().setText("满绿翡翠挂件");
        screen.getEt9().setText("老坑种");
        screen.getBt().performClick();
        // The form closes itself only after the backend has answered the upload, so this waits for
        // that answer.
        TestBackend.waitFor("the upload answer", screen::isFinishing);
        assertEquals("上传成功", Screens.toast());
        TestBackend.next(screen, WoDeBaoBeiActivity.class);
        Store.Goods g = goodsOf(owner);
        assertEquals("满绿翡翠挂件", g.name);
        assertEquals(1, g.type);
        assertEquals(1, g.assessStatus);
        assertEquals(1, g.images.size());
        // Fetches the photo from the test server's /Uploads path and compares it with the bytes
        // the Store kept, which proves the photo was both stored and served back.
        byte[] served = new URL("http://127.0.0.1:" + TestBackend.server().port() + "/Uploads/" + g.images.get(0))
                .openStream().readAllBytes();
        assertArrayEquals(Screens.store().files.get(g.images.get(0)), served);
        // Two empty arrays would also be equal, so this makes sure real photo bytes came through.
        assertTrue(served.length > 0);
    }

    /** 当代书画: the paid appraisal is confirmed and the form filled in; its submit button opens the appraiser list. */
    private static DangDaiShuHuaActivity authorForm(Store.User owner) throws Exception {
        TestBackend.launch();
        TestBackend.login(owner);
        // Category 7 first shows a dialog about the paid appraisal; its positive button must be
        // pressed before the appraisal button is tapped.
        ChoseNorviDorActivity chose = Screens.category(7);
        assertTrue(Screens.dialog().isShowing());
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        chose.findViewById(R.id.chosejianbao_bt_jiandingbaobei).performClick();
        DangDaiShuHuaActivity form = TestBackend.next(chose, DangDaiShuHuaActivity.class);
        Screens.addPhoto(form);
        form.getEt1().setText("山水立轴");
        return form;
    }

    /** Submits the form, opens the appraiser list it asks for and taps the appraiser's row. */
    private static ChoseExpertListActivity chooseAppraiser(DangDaiShuHuaActivity form, Store.User author) {
        form.getBt().performClick();
        // The list is started for a result, not through TestBackend.next, so the test builds it
        // from the intent the form requested and checks that it targets the appraiser list.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ChoseExpertListActivity.class.getName(), asked.getComponent().getClassName());
        ChoseExpertListActivity list = Robolectric.buildActivity(ChoseExpertListActivity.class, asked).setup().get();
        // Picks the row that shows the appraiser's identifyName.
        Screens.tapRow(Screens.list(list, R.id.fragment_expert_list_lv), author.identifyName);
        return list;
    }

    /** Confirms the fee on the appraiser list, which closes with its choice for the form. */
    private static void confirmFee(DangDaiShuHuaActivity form, ChoseExpertListActivity list) {
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(list.isFinishing());
        // Delivers the list's result code and data to the form, as the platform would when the
        // list finishes; the form's upload starts from this.
        shadowOf(form).receiveResult(new Intent(form, ChoseExpertListActivity.class),
                shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void paysTheChosenAuthorAndUploadsForHim() throws Exception {
        // The appraiser works in category 7 with a fee of 120, and the owner starts with a balance
        // of 500.
        Store.User author = Screens.newAppraiser(7, 120);
        Store.User owner = Screens.newUser(500);
        DangDaiShuHuaActivity form = authorForm(owner);
        confirmFee(form, chooseAppraiser(form, author));
        TestBackend.waitFor("the upload answer", form::isFinishing);
        Store.Goods g = goodsOf(owner);
        assertEquals(author.id, g.identifyId);
        assertEquals(7, g.type);
        // 500 − 120 = 380: the owner's balance falls by exactly the appraiser's fee.
        assertEquals(380, owner.price);
        // The appraiser's own figure stays at the 120 it was created with.
        assertEquals(120, author.price);
    }

    @Test
    public void aRefusedUploadKeepsTheFormForAnotherTry() throws Exception {
        Store.User author = Screens.newAppraiser(7, 120);
        Store.User owner = Screens.newUser(500);
        DangDaiShuHuaActivity form = authorForm(owner);
        ChoseExpertListActivity list = chooseAppraiser(form, author);
        // the balance was spent elsewhere since the app last saw it, so the backend refuses the fee
        owner.price = 50;
        // 50 is below the 120 fee, but the app still acts on the balance it loaded earlier.
        confirmFee(form, list);
        TestBackend.waitFor("the refusal", () -> "上传失败".equals(Screens.toast()));
        // The form stays open with its text, so the user can submit again without typing it all
        // over.
        assertFalse(form.isFinishing());
        assertEquals("山水立轴", form.getEt1().getText().toString());
        assertEquals(null, goodsOf(owner));
    }

    @Test
    public void shortOfTheFeeIsSentToRecharge() throws Exception {
        // A fee of 900 is above the owner's balance of 100, so the appraiser list shows the
        // low-balance dialog before any upload is attempted.
        Store.User author = Screens.newAppraiser(7, 900);
        Store.User owner = Screens.newUser(100);
        ChoseExpertListActivity list = chooseAppraiser(authorForm(owner), author);
        assertEquals("账户余额不足", shadowOf(Screens.dialog()).getTitle().toString());
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        TestBackend.next(list, ChongZhiPayActivity.class);
        // Going to recharge uploads nothing.
        assertEquals(null, goodsOf(owner));
    }
}
