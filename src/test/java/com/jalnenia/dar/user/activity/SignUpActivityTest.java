/*
 * Drives the app's sign-up screens end to end under Robolectric against the test server: phone and
 * e-mail sign-up, binding a new third-party identity through the same flow, the terms pages and
 * the field checks. openNextStep walks from a sign-in screen through the first step to the second.
 * verifyAndSubmit requests a code, reads it back from the server and submits. signedUp checks the
 * restart of the home screen and returns the session user. Tests call these in that order, because
 * each works on the screen the previous one left on top.
 */
package com.jalnenia.dar.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.net.bean.UserInfoBean;
import com.jalnenia.dar.ui.activity.MainActivity;
import com.jalnenia.dar.ui.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpActivityTest extends AppTest {

    /**
     * Replaces the text of the TextView with the given id directly; no key events are sent.
     */
    private void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From the sign-in screen's "sign up", the account typed (e-mail mode if it has "@"), then "next". */
    private Activity openNextStep(Activity login, String account) {
        app.tap(login.findViewById(R.id.sign_up));
        Activity signUp = app.follow();
        // The account decides the mode: an "@" means the sign_up_way toggle is tapped once to
        // switch to e-mail, so the text goes into the e-mail field rather than the phone one.
        if (account.contains("@")) {
            app.tap(signUp.findViewById(R.id.sign_up_way));
        }
        type(signUp, account.contains("@") ? R.id.eamil : R.id.tel, account);
        app.tap(signUp.findViewById(R.id.next));
        // A valid account closes the first step before the second opens; follow then returns that
        // second screen.
        assertTrue(signUp.isFinishing());
        return app.follow();
    }

    /** Sends the code (the countdown starts), enters the one in the server's mailbox and a password, submits. */
    private void verifyAndSubmit(Activity next, String account) {
        TextView send = next.findViewById(R.id.send_vcode);
        app.tap(send);
        // The wait lets the send request reach the server; only then are the button disabled and
        // the countdown text set.
        app.await(1500);
        assertFalse(send.isEnabled());
        // The countdown text is a count followed by "s", for example "12s"; the text itself serves
        // as the failure message.
        assertTrue(send.getText().toString(), send.getText().toString().matches("\\d+s"));
        // The code is whatever the server last issued to this account, so the send tap above must
        // come first.
        type(next, R.id.verify_code, server.lastCode(account));
        type(next, R.id.password, "secret123");
        app.tap(next.findViewById(R.id.sign_up));
        app.await(2000);
    }

    /** The result of a sign-up: MainActivity brought to the top, the new user in session. */
    private UserInfoBean signedUp() {
        Intent home = app.nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // A nonzero AND with FLAG_ACTIVITY_CLEAR_TOP means that flag is set among the intent's
        // flags.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return SessionContext.getUserInfo();
    }

    /** J41: sign up with a phone number, the code from the server's mailbox, and a password. */
    @Test
    public void phoneSignUp() {
        // Builds an 11-digit number from the clock. nanoTime % 100000000 plus 100000000 always has
        // nine digits, and dropping the leading 1 leaves eight zero-padded ones. A remainder of
        // 4567 gives 100004567, then "00004567", then "13900004567".
        String tel = "139" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
        Activity next = openNextStep(openLogin("zh"), tel);
        assertEquals(tel, next.getIntent().getStringExtra("Account"));
        // The default of false makes the assertion fail if the extra is missing.
        assertTrue(next.getIntent().getBooleanExtra("istel", false));
        verifyAndSubmit(next, tel);
        assertEquals(tel, signedUp().tel);
    }

    /** J42: sign up with an e-mail address. */
    @Test
    public void emailSignUp() {
        String email = "new" + System.nanoTime() + "@example.com";
        Activity next = openNextStep(openLogin("zh"), email);
        // Here the default is true, so for an e-mail account the extra must be present and false.
        assertFalse(next.getIntent().getBooleanExtra("istel", true));
        verifyAndSubmit(next, email);
        assertEquals(email, signedUp().email);
    }

    /** J40: a new QQ identity is bound by the sign-up flow in bind mode; the next QQ sign-in is that account. */
    @Test
    public void newQqIdentityIsBoundBySignUp() {
        LoginActivityTest.install("com.tencent.mobileqq");
        Activity login = openLogin("zh");
        app.tap(login.findViewById(R.id.login_qq));
        // Wait for the identity lookup; an unknown identity lands on the sign-up screen in bind
        // mode, which the title and the toggle's "bind by e-mail" text show.
        app.await(1500);
        Activity signUp = app.follow();
        assertEquals(login.getString(R.string.account_bind), text(signUp, R.id.sign_up_title));
        assertEquals(login.getString(R.string.bind_by_email), text(signUp, R.id.sign_up_way));
        app.tap(signUp.findViewById(R.id.sign_up_way));
        String email = "qq" + System.nanoTime() + "@example.com";
        type(signUp, R.id.eamil, email);
        app.tap(signUp.findViewById(R.id.next));
        Activity next = app.follow();
        // In bind mode the second step's submit button reads "bind" instead of sign up.
        assertEquals(login.getString(R.string.bind), text(next, R.id.sign_up));
        verifyAndSubmit(next, email);
        assertEquals(login.getString(R.string.sign_up_successful), ShadowToast.getTextOfLatestToast());
        // The id is kept to prove that the later sign-in by the same identity reaches this very
        // account.
        int id = signedUp().id;

        // Signed out on this device, a new sign-in screen: QQ now signs straight into the bound account.
        SessionContext.cleanUserInfo();
        Activity again = app.open(new Intent(login, LoginActivity.class));
        app.tap(again.findViewById(R.id.login_qq));
        app.await(1500);
        assertEquals(login.getString(R.string.login_successful), ShadowToast.getTextOfLatestToast());
        // A successful sign-in closes the login screen itself.
        assertTrue(again.isFinishing());
        assertEquals(id, SessionContext.getUserInfo().id);
        assertEquals(email, SessionContext.getUserInfo().email);
    }

    /** J43: terms and privacy (sign-up) and the user agreement (next step) open the server's terms page. */
    @Test
    public void termsAndPrivacyPages() throws Exception {
        Activity login = openLogin("zh");
        app.tap(login.findViewById(R.id.sign_up));
        Activity signUp = app.follow();
        app.tap(signUp.findViewById(R.id.services_terms));
        // Both links carry the same terms URL in the "url" extra.
        assertEquals(NetUrl.REQUEST_USER_HTTP, app.nextStarted().getStringExtra("url"));
        app.tap(signUp.findViewById(R.id.privacy));
        Intent page = app.nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(NetUrl.REQUEST_USER_HTTP, page.getStringExtra("url"));
        // Opening the page shows that the WebView was asked to load exactly that URL.
        WebView webView = app.open(page).findViewById(R.id.webview);
        assertEquals(NetUrl.REQUEST_USER_HTTP, shadowOf(webView).getLastLoadedUrl());
        // A real HTTP request confirms that the test server answers the URL with status 200.
        HttpURLConnection conn = (HttpURLConnection) new URL(NetUrl.REQUEST_USER_HTTP).openConnection();
        assertEquals(200, conn.getResponseCode());
        conn.disconnect();

        // The same login screen starts the flow again, in e-mail mode, to reach the user_agreement
        // link on the second step.
        Activity next = openNextStep(login, "terms@example.com");
        app.tap(next.findViewById(R.id.user_agreement));
        assertEquals(NetUrl.REQUEST_USER_HTTP, app.nextStarted().getStringExtra("url"));
    }

    /** J41/J42 checks: account format on the first step; code and password rules, and a wrong code, on the second. */
    @Test
    public void signUpFieldChecks() {
        Activity login = openLogin("zh");
        app.tap(login.findViewById(R.id.sign_up));
        Activity signUp = app.follow();
        // While the field is empty the next button is not clickable.
        assertFalse(signUp.findViewById(R.id.next).isClickable());
        // "123" is refused as a phone number with phone_format_error.
        type(signUp, R.id.tel, "123");
        app.tap(signUp.findViewById(R.id.next));
        assertEquals(login.getString(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());
        app.tap(signUp.findViewById(R.id.sign_up_way));
        // This address is refused with email_format_error, and after both refusals the first step
        // stays open.
        type(signUp, R.id.eamil, "someone@example");
        app.tap(signUp.findViewById(R.id.next));
        assertEquals(login.getString(R.string.email_format_error), ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.isFinishing());

        // A valid unique address finally opens the second step.
        type(signUp, R.id.eamil, "rules" + System.nanoTime() + "@example.com");
        app.tap(signUp.findViewById(R.id.next));
        Activity next = app.follow();
        TextView password = next.findViewById(R.id.password);
        // Each row holds a verify code, a password and the expected toast. Only the first code has
        // five digits, so the code is judged before the password. An empty password, one with a
        // leading space and a five-character one each hit their own rule.
        String[][] cases = {
                {"12345", "secret123", login.getString(R.string.v_code_format_error)},
                {"123456", "", login.getString(R.string.password_null)},
                {"123456", " secret123", login.getString(R.string.password_length_with_spaces)},
                {"123456", "abc12", login.getString(R.string.password_length)},
        };
        for (String[] c : cases) {
            type(next, R.id.verify_code, c[0]);
            type(next, R.id.password, c[1]);
            // The keyboard's send action on the password field runs the same checks as the button.
            password.onEditorAction(EditorInfo.IME_ACTION_SEND);
            // The message "code/password" names the case that failed.
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }

        // No code was sent: the server refuses and the button can be tapped again.
        type(next, R.id.password, "secret123");
        // The fields now pass the local checks, so the request goes to the server, which has
        // issued no code for this address.
        app.tap(next.findViewById(R.id.sign_up));
        app.await(1500);
        // The toast shows the server's own message text.
        assertEquals("no valid verification code, please request one", ShadowToast.getTextOfLatestToast());
        // After the refusal the button is clickable again, and no user is in the session.
        assertTrue(next.findViewById(R.id.sign_up).isClickable());
        assertNull(SessionContext.getUserInfo());
    }
}
