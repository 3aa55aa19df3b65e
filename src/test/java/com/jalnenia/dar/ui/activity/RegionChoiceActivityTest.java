package com.jalnenia.dar.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.DeviceProfile;
import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.constants.NetUrl;
import com.project.library.net.data.DataLoader;
import com.project.library.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J03-J05: the region, chosen on the first run and switched later from the user center.
 */
public class RegionChoiceActivityTest extends AppTest {

    /** From the launcher on a first run (no region saved) to the region screen. */
    private RegionChoiceActivity firstRun() {
        DeviceProfile.use(true);
        app.launch(null);
        app.idle(300);
        app.follow();
        app.await(300);
        return (RegionChoiceActivity) app.follow();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String pref(String key) {
        return SharedPreferenceUtil.getInstance().getString(key);
    }

    /**
     * J03 + J04: on an English system the first run preselects the other region and saves the
     * language "en"; the help dialog opens and closes; enter saves "en", points the URLs and the
     * cache list at the English server and opens the English home screen.
     */
    @Test
    public void firstRunEntersTheRegionOfTheSystemLanguage() {
        RegionChoiceActivity choice = firstRun();
        assertEquals("Other regions", text(choice, R.id.region_name));
        assertEquals("en", pref("Language"));

        app.tap(choice.findViewById(R.id.region_help));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        app.tap(help.findViewById(R.id.region_help_confirm));
        assertFalse(help.isShowing());

        app.tap(choice.findViewById(R.id.region_enter));
        assertEquals("en", pref("regional_choice"));
        assertEquals("http://localhost:8765/en", NetUrl.API_HOST_API);
        assertTrue(DataLoader.getInstance().mCacheUrls.contains("http://localhost:8765/en/v1/projects"));
        Activity main = app.follow();
        app.await(1000);
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Recommended", tabs.getTabAt(0).getText().toString());
    }

    /**
     * J05: signed in, the user center's region row preselects the other region; enter asks with the
     * signed-in text, confirm saves it, signs out (session user and cookie dropped: the server no
     * longer knows the app), points NetUrl at the new region and restarts the home screen signed out.
     */
    @Test
    public void switchingRegionSignsOutAndRestartsHome() {
        signIn("alice", "demo1234");
        Activity main = startHome("zh");
        openUserCenter(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_login_view).getVisibility());

        app.tap(main.findViewById(R.id.user_regional_choice));
        Activity choice = app.follow();
        assertEquals(View.VISIBLE, choice.findViewById(R.id.region_back).getVisibility());
        assertEquals("Other regions", text(choice, R.id.region_name));
        app.tap(choice.findViewById(R.id.region_enter));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(choice.getString(R.string.region_tips_text_select_en_login),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        app.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals("en", pref("regional_choice"));
        assertTrue(choice.isFinishing());
        assertFalse(SessionContext.isLogin());
        assertEquals("http://localhost:8765/en/v1/config", NetUrl.CONFIG);
        assertEquals(10000, request(RequestBeanBuilder.newBuilder(null).setUrl(NetUrl.REQUEST_USER_INFO)).code);
        assertTrue(main.isFinishing());
        Activity home = app.follow();
        assertTrue(home instanceof MainActivity);
        openUserCenter(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_no_login_view).getVisibility());
    }

    /**
     * J03/J05 rules: a Chinese system preselects China and saves "zh"; back twice on the first run
     * exits (the first shows the toast). Later, signed out, the switch asks with the plain text,
     * cancel keeps the region, and entering the saved region just closes the screen.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void regionRules() {
        RegionChoiceActivity choice = firstRun();
        assertEquals("中国", text(choice, R.id.region_name));
        assertEquals("zh", pref("Language"));
        choice.onBackPressed();
        assertEquals(choice.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(choice.isFinishing());
        choice.onBackPressed();
        assertTrue(choice.isFinishing());

        Activity main = startHome("en");
        openUserCenter(main);
        app.tap(main.findViewById(R.id.user_regional_choice));
        Activity later = app.follow();
        app.tap(later.findViewById(R.id.region_enter));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(later.getString(R.string.region_tips_text_select_zh),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        app.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("en", pref("regional_choice"));
        assertFalse(later.isFinishing());

        app.tap(later.findViewById(R.id.region_choice));
        app.tap(later.findViewById(R.id.region_enter));
        assertTrue(later.isFinishing());
        assertEquals("en", pref("regional_choice"));
    }
}
