/*
 * Exercises the sign-in screen against the test server and Robolectric's shadows. It covers phone
 * sign-in under a picked country, e-mail or user-name sign-in, the local field checks, and the
 * third-party sign-in buttons. install registers packages with the shadow package manager, which
 * decides which app-based buttons show. The country picker's result is handed back by hand with
 * receiveResult. Each test checks the latest toast and the session user, and every refusal
 * asserted here leaves the user null.
 */
package com.jalnenia.dar.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.user.country.CountryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    private void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Installs a platform's app, as the device would have it. */
    static void install(String packageName) {
        // Registers a PackageInfo carrying only the package name with Robolectric's shadow package
        // manager.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** J35: the country picked in CountryActivity, then phone number + password sign alice in. */
    @Test
    public void phoneSignInWithTheCountryPicked() {
        Activity login = openLogin("zh");
        // The located country (the host's, United States) is the one shown and sent: alice's number is not under +1.
        assertEquals("+1", text(login, R.id.country_num_tv));
        // The number is refused under +1 with the server's account not registered message.
        type(login, R.id.username, "13800000001");
        type(login, R.id.password, "demo1234");
        app.tap(login.findViewById(R.id.login));
        app.await(1500);
        assertEquals("account not registered", ShadowToast.getTextOfLatestToast());

        app.tap(login.findViewById(R.id.country_ll));
        // The tap starts CountryActivity for a result; the test captures that intent and opens the
        // picker from it.
        Intent pick = app.nextStarted();
        Activity country = app.open(pick);
        assertTrue(country instanceof CountryActivity);
        ListView list = country.findViewById(R.id.listview);
        // Clicks every row whose label starts with China, passing no view and i as both position
        // and id.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().startsWith("China")) {
                list.performItemClick(null, i, i);
            }
        }
        assertTrue(country.isFinishing());
        // Robolectric does not pass the picker's result back by itself, so its result code and
        // intent are delivered to the login screen together with the original intent.
        shadowOf(login).receiveResult(pick, shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());
        assertEquals("+86", text(login, R.id.country_num_tv));
        // The number and password are still in the fields, so this second tap signs in under +86.
        app.tap(login.findViewById(R.id.login));
        app.await(1500);
        assertEquals(login.getString(R.string.login_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals("alice", SessionContext.getUserInfo().username);
    }

    /** J36: a user name with a wrong password gets the server's message; the e-mail with the right one signs in. */
    @Test
    public void emailOrUserNameSignIn() {
        Activity login = openLogin("zh");
        type(login, R.id.password, "demo1234");
        // E-mail mode shows login_by_email and clears the password typed before the switch.
        app.tap(login.findViewById(R.id.sign_up_way));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_by_email).getVisibility());
        assertEquals("", text(login, R.id.password));

        // The e-mail field also takes a user name; bruno with a wrong password gets the server's
        // message.
        type(login, R.id.login_by_email, "bruno");
        type(login, R.id.password, "wrong123");
        app.tap(login.findViewById(R.id.login));
        app.await(1500);
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(SessionContext.getUserInfo());

        type(login, R.id.login_by_email, "alice@example.com");
        type(login, R.id.password, "demo1234");
        app.tap(login.findViewById(R.id.login));
        app.await(1500);
        assertEquals(login.getString(R.string.login_successful), ShadowToast.getTextOfLatestToast());
        assertEquals("alice@example.com", SessionContext.getUserInfo().email);
    }

    /** J35/J36 checks: login is tappable only with both fields; each bad field gets its own message. */
    @Test
    public void fieldChecks() {
        Activity login = openLogin("zh");
        View button = login.findViewById(R.id.login);
        TextView password = login.findViewById(R.id.password);
        // Login starts unclickable and stays so with only one field filled.
        assertFalse(button.isClickable());
        type(login, R.id.username, "13800000001");
        assertFalse(button.isClickable());
        // The keyboard's send action bypasses the button but still runs the checks, giving the
        // empty-fields toast.
        password.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(login.getString(R.string.userandword_null), ShadowToast.getTextOfLatestToast());

        // Rows are account, password, expected toast: three digits fail the phone format, one
        // letter and a name with # fail the user-name rule, an address with no top-level part
        // fails the e-mail check, five characters fail the password rule, and a leading space gets
        // its own message.
        String[][] cases = {
                {"123", "demo1234", login.getString(R.string.phone_format_error)},
                {"a", "demo1234", login.getString(R.string.username_error)},
                {"bad#name", "demo1234", login.getString(R.string.username_error)},
                {"alice@example", "demo1234", login.getString(R.string.email_format_error)},
                {"alice", "abc12", login.getString(R.string.password_error)},
                {"alice", " demo1234", login.getString(R.string.password_length_with_spaces)},
        };
        for (String[] c : cases) {
            type(login, R.id.username, c[0]);
            type(login, R.id.password, c[1]);
            // With both fields filled the button is clickable, yet the local checks still refuse
            // each row.
            assertTrue(button.isClickable());
            password.onEditorAction(EditorInfo.IME_ACTION_SEND);
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
            assertNull(SessionContext.getUserInfo());
        }

        // A user name in the phone field passes the checks and signs in by user name.
        type(login, R.id.username, "alice");
        type(login, R.id.password, "demo1234");
        app.tap(button);
        app.await(1500);
        assertEquals(login.getString(R.string.login_successful), ShadowToast.getTextOfLatestToast());
        assertEquals("alice", SessionContext.getUserInfo().username);
    }

    /** J37: WeChat (installed) through the Umeng stand-in reaches the server's third-party login; a new identity goes to binding. */
    @Test
    public void weChatSignInOfANewIdentityOpensBinding() {
        // Two of the three platform apps are installed, so their two buttons show and the third
        // stays gone.
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        Activity login = openLogin("zh");
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_wechat).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_qq).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_sina).getVisibility());

        app.tap(login.findViewById(R.id.login_wechat));
        app.await(1500);
        // An identity the server does not know leads to SignUpActivity titled account_bind, while
        // the login screen stays open and no user is signed in.
        Intent bind = app.nextStarted();
        assertEquals(SignUpActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(login.getString(R.string.account_bind), bind.getStringExtra("title"));
        assertFalse(login.isFinishing());
        assertNull(SessionContext.getUserInfo());
    }

    /** J38: without Play services on this host, Google sign-in stops at the code's own message. */
    @Test
    public void googleSignInWithoutPlayServices() {
        Activity login = openLogin("en");
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_en_ll).getVisibility());
        // On this host the services check fails, so the code's own toast appears and no screen is
        // started.
        app.tap(login.findViewById(R.id.login_google_ll));
        app.await(500);
        assertEquals(login.getString(R.string.google_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(app.nextStarted());
    }

    /** J39: offline, the reachability probe fails and Facebook sign-in shows its "unable to access" message. */
    @Test
    public void facebookSignInOffline() {
        Activity login = openLogin("en");
        app.tap(login.findViewById(R.id.login_facebook_ll));
        // Polls up to 40 times at 250 ms, about ten seconds, until any toast appears, because the
        // probe's failure arrives later.
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++) {
            app.await(250);
        }
        assertEquals(login.getString(R.string.unable_access_facebook), ShadowToast.getTextOfLatestToast());
        assertNull(app.nextStarted());
        assertNull(SessionContext.getUserInfo());
    }
}
