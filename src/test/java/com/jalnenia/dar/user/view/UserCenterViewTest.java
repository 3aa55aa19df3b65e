/*
 * Exercises the user-center tab of the home screen, signed out and signed in. It covers the
 * sign-out dialog and its effect on the server session, the screen and page URL each row opens,
 * the share sheet, the jump from my projects to the last tab, and the personal-data link. Each
 * test starts the home screen, opens the user center, then taps rows and reads the intent each tap
 * starts.
 */
package com.jalnenia.dar.user.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.ui.activity.MainActivity;
import com.jalnenia.dar.ui.activity.RegionChoiceActivity;
import com.jalnenia.dar.ui.album.activity.AndroidAlbumActivity;
import com.jalnenia.dar.ui.webview.WebViewActivity;
import com.jalnenia.dar.user.activity.AboutActivity;
import com.jalnenia.dar.user.activity.FavoritesActivity;
import com.jalnenia.dar.user.activity.FeedbackActivity;
import com.jalnenia.dar.user.activity.LoginActivity;
import com.jalnenia.dar.user.activity.PersonalDataActivity;
import com.jalnenia.dar.user.activity.SwitchLanguageActivity;
import com.project.library.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserCenterViewTest extends AppTest {

    /** J53: sign-out asks, ends the server session, clears the session user and shows the login prompt. */
    @Test
    public void logoutAsksThenSignsOut() {
        // Signing up first leaves a user in the session, so the logout row is shown.
        signUp("lo" + System.nanoTime() + "@example.com", null, "secret12");
        Activity main = startHome("zh");
        openUserCenter(main);
        app.tap(main.findViewById(R.id.user_logout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.logout_tip), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        app.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Wait for the sign-out request to reach the server.
        app.await(800);
        assertFalse(SessionContext.isLogin());
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_no_login_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_logout).getVisibility());
        // A user-info request now gets code 10000, so the server session has ended as well as the
        // local one.
        assertEquals(10000, request(RequestBeanBuilder.newBuilder(null).setUrl(NetUrl.REQUEST_USER_INFO)).code);
    }

    /**
     * User center signed out: the login prompt, no logout row; each row opens its screen (pages in
     * the system language, English here), share opens its sheet, my projects shows the last home tab.
     */
    @Test
    public void signedOutRowsOpenTheirScreens() {
        MainActivity main = (MainActivity) startHome("zh");
        openUserCenter(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_no_login_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_login_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_logout).getVisibility());
        // rows, screens and pages are parallel arrays: row i must open screens[i].
        int[] rows = {R.id.user_login, R.id.user_collection, R.id.user_photo, R.id.user_center_language_ll, R.id.user_regional_choice,
                R.id.user_center_about_ll, R.id.user_center_advice_ll, R.id.user_center_createar_ll, R.id.user_center_help_ll, R.id.user_center_contact_ll};
        Class<?>[] screens = {LoginActivity.class, FavoritesActivity.class, AndroidAlbumActivity.class, SwitchLanguageActivity.class, RegionChoiceActivity.class,
                AboutActivity.class, FeedbackActivity.class, WebViewActivity.class, WebViewActivity.class, WebViewActivity.class};
        String[] pages = {NetUrl.REQUEST_CREATEAR_EN, NetUrl.REQUEST_HELP_EN, NetUrl.REQUEST_CONTACT_EN};
        for (int i = 0; i < rows.length; i++) {
            app.tap(main.findViewById(rows[i]));
            Intent next = app.nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The first seven rows carry no "url" extra. Rows 7 to 9 carry pages[i - 7], so row 8,
            // the help row, must carry REQUEST_HELP_EN.
            assertEquals(i < 7 ? null : pages[i - 7], next.getStringExtra("url"));
        }
        app.tap(main.findViewById(R.id.user_center_share_ll));
        // Share opens a dialog rather than a screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        app.tap(main.findViewById(R.id.user_project));
        // My projects selects the pager's last page, at index count - 1.
        assertEquals(main.viewPager.getAdapter().getCount() - 1, main.viewPager.getCurrentItem());
        // Once the last page shows, the user center's prompt is no longer found among the
        // activity's views.
        assertNull(main.findViewById(R.id.user_no_login_view));
    }

    /** User center signed in (app language Chinese): the user's name opens personal data, pages are the Chinese ones, logout is offered. */
    @Test
    public void signedInShowsTheUser() {
        // The saved app language "zh" makes the rows pick the Chinese pages.
        SharedPreferenceUtil.getInstance().setString("Language", "zh");
        signIn("alice", "demo1234");
        Activity main = startHome("zh");
        openUserCenter(main);
        assertEquals(View.GONE, main.findViewById(R.id.user_no_login_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_logout).getVisibility());
        assertEquals("alice", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        app.tap(main.findViewById(R.id.user_name));
        assertEquals(PersonalDataActivity.class.getName(), app.nextStarted().getComponent().getClassName());
        app.tap(main.findViewById(R.id.user_center_help_ll));
        // The help row now carries the Chinese page.
        assertEquals(NetUrl.REQUEST_HELP_ZH, app.nextStarted().getStringExtra("url"));
    }
}
