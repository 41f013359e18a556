/*
 * Edits the profile reached from 我 → 我的资料 and checks each edit both on screen and in the server's
 * Store user. Nickname and sex each have their own screen, saved by the action bar's right button,
 * after which the UserInfoActivity that screen starts is taken with TestBackend.next. The birthday
 * comes from a DialogActivity whose result is handed back with Wo.back. The avatar goes through a
 * gallery pick and a crop request that the test answers itself with ShadowActivity.receiveResult,
 * using a small JPEG written for the purpose.
 */
package com.norvidor.treasureonline.wo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.NumberPicker;

import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.main.wo.ModifyUserInfoActivity;
import com.norvidor.treasureonline.main.wo.ModifyUserSexActivity;
import com.norvidor.treasureonline.main.wo.UserInfoActivity;
import com.norvidor.treasureonline.wheelviewutils.DialogActivity;
import com.taldazo.treasureonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import backend.Store;

/** Job 30: 我 → 我的资料: nickname, sex, birthday and a new avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * The save button sits in the action bar's custom view, not in the layout; waiting for the
     * screen to finish lets the following checks see the saved state.
     */
    private static void save(Activity edit) {
        edit.getActionBar().getCustomView().findViewById(R.id.activity_rl_rightbutton).performClick();
        TestBackend.waitFor("saved", edit::isFinishing);
    }

    /**
     * An 8×8 RGB JPEG in a temp file; its bytes are later compared with what the server serves
     * back.
     */
    private static File photo() throws Exception {
        File photo = File.createTempFile("avatar", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        return photo;
    }

    /** Taps the avatar, picks 相册 and answers the pick with the photo; returns the crop it starts. */
    private static Intent cropOfAPick(UserInfoActivity info, File photo) {
        info.findViewById(R.id.userinfo_iv_picture1).performClick();
        // The negative button of the "请选择" dialog is the 相册 choice, which starts an ACTION_PICK.
        Wo.press("请选择", DialogInterface.BUTTON_NEGATIVE);
        ShadowActivity s = shadowOf(info);
        Intent pick = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick is answered with the photo's file Uri as data, which makes the activity start
        // the crop.
        s.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = s.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        return crop;
    }

    @Test
    public void aCropAnsweringWithoutExtrasOrUriIsReadFromTheFileItWasAskedToWrite() throws Exception {
        Store.User u = Wo.user(0, 0, 0);
        UserInfoActivity info = Wo.tap(Wo.woTab(u), R.id.wo_rl_userinfo, UserInfoActivity.class);
        File photo = photo();
        Intent crop = cropOfAPick(info, photo);
        // EXTRA_OUTPUT names the file the crop was asked to write; the test writes the photo there
        // and answers with an empty Intent, so the activity can only find the image in that file.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(photo.toPath(), new File(out.getPath()).toPath());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Wo.toast("用户与图片上传成功");
        // A non-empty stored image name shows the upload reached the server.
        assertTrue(!u.image.isEmpty());
    }

    @Test
    public void editsShowOnTheProfileAndAreHeldByTheServer() throws Exception {
        Store.User u = Wo.user(0, 0, 0);
        Activity main = Wo.woTab(u);
        UserInfoActivity info = Wo.tap(main, R.id.wo_rl_userinfo, UserInfoActivity.class);

        ModifyUserInfoActivity nick = Wo.tap(info, R.id.userinfo_rl_nickname, ModifyUserInfoActivity.class);
        Wo.type(nick, R.id.modifyuserinfo_et_et1, "老藏家");
        save(nick);
        // Saving starts a new UserInfoActivity, so info is replaced and later taps go to the new
        // screen.
        info = TestBackend.next(nick, UserInfoActivity.class);
        assertEquals("老藏家", Wo.text(info, R.id.userinfo_tv_nickname));
        assertEquals("老藏家", u.nickname);

        ModifyUserSexActivity sex = Wo.tap(info, R.id.userinfo_rl_sex, ModifyUserSexActivity.class);
        sex.findViewById(R.id.modifyusersex_rl_nv).performClick();
        save(sex);
        info = TestBackend.next(sex, UserInfoActivity.class);
        assertEquals("女", Wo.text(info, R.id.userinfo_tv_sex));
        assertEquals("女", u.sex);

        // The picker values 1990, 5 and 12 come back zero-padded: "1990年05月12日" on screen and
        // "1990-05-12" on the server.
        DialogActivity picker = Wo.tap(info, R.id.userinfo_rl_birthday, DialogActivity.class);
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(1990);
        ((NumberPicker) picker.findViewById(R.id.month)).setValue(5);
        ((NumberPicker) picker.findViewById(R.id.day)).setValue(12);
        picker.findViewById(R.id.datepicker_bt_ok).performClick();
        // The picker's result reaches info only when handed back here.
        Wo.back(info, picker);
        // The lambda needs an effectively final reference, because info is reassigned above.
        final UserInfoActivity shown = info;
        TestBackend.waitFor("birthday", () -> Wo.text(shown, R.id.userinfo_tv_birthday).equals("1990年05月12日"));
        assertEquals("1990-05-12", u.birthday);

        // A new avatar: 相册 → pick → crop → upload.
        File photo = photo();
        // The photo's bytes are read before the upload to compare with the download at the end.
        byte[] bytes = Files.readAllBytes(photo.toPath());
        Intent crop = cropOfAPick(info, photo);
        // Unlike the first test, this crop answer carries the photo Uri as data and an empty
        // extras Bundle.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)).putExtras(new Bundle()));
        Wo.toast("用户与图片上传成功");
        assertEquals(View.VISIBLE, info.findViewById(R.id.userinfo_iv_picture2).getVisibility());
        assertTrue(!u.image.isEmpty());
        String url = AppContext.getInstance().getLoginUser().getUserImage();
        // The login user's image URL ends in /Uploads/ plus the name the server stored; the URL is
        // the failure message.
        assertTrue(url, url.endsWith("/Uploads/" + u.image));
        // Downloading that URL must give back the exact bytes of the photo, so the image went up
        // unchanged.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
