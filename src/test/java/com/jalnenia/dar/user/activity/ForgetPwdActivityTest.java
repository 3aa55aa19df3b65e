/*
 * Covers the forgotten-password flow from the sign-in screen. The first step takes a phone number
 * or, after sign_up_way switches it, an e-mail, checks its format and passes the account to the
 * reset screen in the Account extra. The reset screen requests a code, checks the code and new
 * password locally, then submits to the server. The first test reads the issued code from the
 * server and proves the new password by signing in; the second walks each local rule and then a
 * server refusal.
 */
package com.jalnenia.dar.user.activity;

import android.app.Activity;
import android.widget.TextView;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.app.SessionContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ForgetPwdActivityTest extends AppTest {

    /**
     * setText runs the fields' text watchers, so the screens react as they would to typing.
     */
    private void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** J44: a forgotten password reset by e-mail (code from the server's mailbox), then a sign-in with the new one. */
    @Test
    public void resetByEmailThenSignInWithTheNewPassword() {
        String email = "reset" + System.nanoTime() + "@example.com";
        Activity login = openLogin("zh");
        signUp(email, null, "oldpass1");
        // The fresh sign-up is cleared from the session so that the later sign-in check starts
        // from no user.
        SessionContext.cleanUserInfo();
        app.tap(login.findViewById(R.id.forgot_password));
        Activity forget = app.follow();
        app.tap(forget.findViewById(R.id.sign_up_way));
        type(forget, R.id.email, email);
        app.tap(forget.findViewById(R.id.next));
        // The first step closes itself once it has opened the reset screen.
        assertTrue(forget.isFinishing());
        Activity reset = app.follow();
        assertEquals(email, reset.getIntent().getStringExtra("Account"));

        app.tap(reset.findViewById(R.id.send_vcode));
        app.await(1500);
        type(reset, R.id.verify_code_et, server.lastCode(email));
        type(reset, R.id.new_password_et, "newpass1");
        app.tap(reset.findViewById(R.id.submit));
        app.await(2000);
        assertEquals(login.getString(R.string.reset_pwd_success), ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
        // A successful reset does not sign anyone in.
        assertNull(SessionContext.getUserInfo());

        // sign_up_way switches the still-open sign-in screen to its e-mail mode before the new
        // password is tried.
        app.tap(login.findViewById(R.id.sign_up_way));
        type(login, R.id.login_by_email, email);
        type(login, R.id.password, "newpass1");
        app.tap(login.findViewById(R.id.login));
        app.await(1500);
        assertEquals(login.getString(R.string.login_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(email, SessionContext.getUserInfo().email);
    }

    /** J44 checks: account format on the first step; code and password rules, and a wrong code, on the reset screen. */
    @Test
    public void resetFieldChecks() {
        Activity login = openLogin("zh");
        app.tap(login.findViewById(R.id.forgot_password));
        Activity forget = app.follow();
        // With both fields empty, next starts unclickable.
        assertFalse(forget.findViewById(R.id.next).isClickable());
        type(forget, R.id.tel, "123");
        app.tap(forget.findViewById(R.id.next));
        assertEquals(login.getString(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());
        app.tap(forget.findViewById(R.id.sign_up_way));
        type(forget, R.id.email, "someone@example");
        app.tap(forget.findViewById(R.id.next));
        assertEquals(login.getString(R.string.email_format_error), ShadowToast.getTextOfLatestToast());

        type(forget, R.id.email, "alice@example.com");
        app.tap(forget.findViewById(R.id.next));
        Activity reset = app.follow();
        // Each row is code, new password, expected toast: a five-digit code fails the code format,
        // a blank password counts as none, and a leading space and a five-character password each
        // get their own length message. 123456 passes the format but is never issued.
        String[][] cases = {
                {"12345", "newpass1", login.getString(R.string.v_code_format_error)},
                {"123456", "   ", login.getString(R.string.password_error)},
                {"123456", " newpass1", login.getString(R.string.password_length_with_spaces)},
                {"123456", "abc12", login.getString(R.string.password_length)},
        };
        for (String[] c : cases) {
            type(reset, R.id.verify_code_et, c[0]);
            type(reset, R.id.new_password_et, c[1]);
            app.tap(reset.findViewById(R.id.submit));
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }

        // No code was sent: the server refuses, the submit button comes back.
        type(reset, R.id.new_password_et, "newpass1");
        // 123456 is still in the code field, so this submit passes the local checks and reaches
        // the server, which has issued no code for this account.
        app.tap(reset.findViewById(R.id.submit));
        app.await(1500);
        assertEquals("no valid verification code, please request one", ShadowToast.getTextOfLatestToast());
        // After the refusal, submit is clickable again and the screen stays open.
        assertTrue(reset.findViewById(R.id.submit).isClickable());
        assertFalse(reset.isFinishing());
    }
}
