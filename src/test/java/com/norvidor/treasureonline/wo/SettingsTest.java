/*
 * Exercises the 设置 screen reached from the 我 tab: the update check against the server's update
 * version, clearing the image cache, the 关于 page, and a 意见与建议 entry that the server keeps in its
 * complaints list. Outcomes are read from toasts, from dialogs found by their text and from the
 * Store's entries.
 */
package com.norvidor.treasureonline.wo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norvidor.treasureonline.TestBackend;
import com.norvidor.treasureonline.main.wo.AboutActivity;
import com.norvidor.treasureonline.main.wo.SuggestActivity;
import com.norvidor.treasureonline.main.wo.SystemSettingActivity;
import com.taldazo.treasureonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.Store;

/** Jobs 31 and 32: 我 → 设置: clear the image cache, check for an update, 关于, 意见与建议. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The update offer's text, awaited once after start-up and once after the manual check.
     */
    private static final String NEWER = "发现新版本，是否更新？";

    @Test
    public void updateCheckFollowsUpdateHtmlAndAboutOpens() throws Exception {
        Store st = TestBackend.server().store();
        // A null user makes woTab skip the login.
        Activity main = Wo.woTab(null);
        // The start-up check offers the newer version of update.html (versionCode 2; the app is 1).
        Wo.dialog(NEWER).dismiss();
        SystemSettingActivity settings = Wo.tap(main, R.id.wo_rl_setting, SystemSettingActivity.class);

        settings.findViewById(R.id.systemsetting_bt_checkupdata).performClick();
        Wo.dialog(NEWER);
        // The server's update version is changed for one check and restored in finally, so later
        // checks still see the newer version.
        String version = st.updateVersion;
        try {
            // With the server at the app's own version, the check answers with the up-to-date
            // toast instead of the dialog.
            st.updateVersion = "1";
            settings.findViewById(R.id.systemsetting_bt_checkupdata).performClick();
            Wo.toast("当前已是最新版本");
        } finally {
            st.updateVersion = version;
        }

        settings.findViewById(R.id.systemsetting_bt_cleancache).performClick();
        Wo.toast("清除成功！");

        AboutActivity about = Wo.tap(settings, R.id.systemsetting_bt_about, AboutActivity.class);
        // The 关于 page is recognised by its text anywhere in the window.
        assertTrue(TestBackend.texts(about.getWindow().getDecorView()).contains("关于我们"));
    }

    @Test
    public void suggestionIsHeldByTheServerAndAnEmptyOneIsRefused() throws Exception {
        Store st = TestBackend.server().store();
        Store.User u = Wo.user(0, 0, 0);
        Activity main = Wo.woTab(u);
        SystemSettingActivity settings = Wo.tap(main, R.id.wo_rl_setting, SystemSettingActivity.class);
        SuggestActivity suggest = Wo.tap(settings, R.id.systemsetting_bt_suggest, SuggestActivity.class);

        // A phone number without a suggestion must be refused.
        Wo.type(suggest, R.id.suggest_et_phonenumber, "13912345678");
        suggest.findViewById(R.id.suggest_bt_suggest).performClick();
        Wo.toast("建议不能为空");

        // The user's phone makes the text unique, so the search below finds this entry and no
        // other.
        String text = "希望增加钱币分类的鉴定师 " + u.tel;
        Wo.type(suggest, R.id.suggest_et_suggest, text);
        suggest.findViewById(R.id.suggest_bt_suggest).performClick();
        TestBackend.waitFor("suggestion", suggest::isFinishing);
        Map<String, String> held = null;
        // The complaints list is read under the store's lock, the same one the helpers hold when
        // they change the store.
        synchronized (st) {
            // The last match wins; if none matches, held stays null and the next line throws.
            for (Map<String, String> c : st.complaints) {
                if (text.equals(c.get("tousuText"))) {
                    held = c;
                }
            }
        }
        // The server keeps each field as a string, the user id included.
        assertEquals("13912345678", held.get("tousuTel"));
        assertEquals(String.valueOf(u.id), held.get("user_id"));
    }
}
