/*
 * Drives the personal-data screen's e-mail and phone rows end to end against the test server. Each
 * test signs up a fresh account and walks the bind or unbind screens, reading the verification
 * code the server issued for the account. It then checks the toast, the session user, the row on
 * the personal-data screen still open underneath, and a direct sign-in request. confirmCode and
 * confirmUnbind hold the shared tap sequences; tel, type and text are small data and view helpers.
 * Account values carry System.nanoTime, which makes clashes with accounts already stored on the
 * server unlikely.
 */
package com.jalnenia.dar.user.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.net.bean.UserInfoBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Binding and unbinding the e-mail and the phone number from the personal data. */
public class BindAndUnbindTest extends AppTest {

    /** J48: a phone user binds an e-mail with the code sent to it; the row shows it, it signs in. */
    @Test
    public void emailRowBindsAnEmail() {
        // A phone-only account has no e-mail bound, so tapping the e-mail row leads to the bind
        // screen rather than to an unbind question.
        signUp(null, tel(), "secret12");
        Activity data = openPersonalData();
        app.tap(data.findViewById(R.id.email_ll));
        Activity bind = app.follow();
        // bind_way is hidden on the bind screen, so the test types straight into the e-mail field
        // without switching mode.
        assertEquals(View.GONE, bind.findViewById(R.id.bind_way).getVisibility());
        String email = "be" + System.nanoTime() + "@example.com";
        type(bind, R.id.email_et, email);
        app.tap(bind.findViewById(R.id.next));
        Activity next = app.follow();
        // The step after the address is the code screen; confirmCode then requests a code and
        // confirms it there.
        assertTrue(next instanceof BindEmailNextActivity);
        confirmCode(next, email);
        assertEquals(next.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
        // The session and the personal-data screen opened before binding must both show the new
        // address, so the data screen is updated while it sits behind the bind screens.
        assertEquals(email, SessionContext.getUserInfo().email);
        assertEquals(email, text(data, R.id.email_bind_tv));
        // HTTP 200 from a direct e-mail sign-in with the sign-up password shows the server stored
        // the binding, not just the client.
        assertEquals(200, request(RequestBeanBuilder.newBuilder(null).setUrl(NetUrl.REQUEST_EMAILLOGIN)
                .addBody("email", email).addBody("password", "secret12")).code);
    }

    /** J49: an e-mail user binds a phone number under the located country (+1) with the code sent to it. */
    @Test
    public void phoneRowBindsAPhoneNumber() {
        signUp("bt" + System.nanoTime() + "@example.com", null, "secret12");
        Activity data = openPersonalData();
        app.tap(data.findViewById(R.id.phone_number_ll));
        Activity bind = app.follow();
        assertEquals(View.GONE, bind.findViewById(R.id.bind_way).getVisibility());
        // The country code comes from the located country, +1 on this host; it travels to the code
        // screen as the countryNumber extra and is sent as countryCode 1 in the sign-in check
        // below.
        assertEquals("+1", text(bind, R.id.country_num_tv));
        String tel = tel();
        type(bind, R.id.tel_et, tel);
        app.tap(bind.findViewById(R.id.next));
        Activity next = app.follow();
        assertEquals("+1", next.getIntent().getStringExtra("countryNumber"));
        confirmCode(next, tel);
        assertEquals(next.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
        assertEquals(tel, SessionContext.getUserInfo().tel);
        assertEquals(tel, text(data, R.id.phone_number_bind_tv));
        assertEquals(200, request(RequestBeanBuilder.newBuilder(null).setUrl(NetUrl.REQUEST_TELLOGIN)
                .addBody("tel", tel).addBody("countryCode", "1").addBody("password", "secret12")).code);
    }

    /** J50: with a phone bound too, the e-mail row asks, then unbinds the e-mail with its code. */
    @Test
    public void emailRowUnbindsTheEmail() {
        String email = "ue" + System.nanoTime() + "@example.com";
        // Both accounts are bound, so either can be removed while the other remains, and the row
        // now asks before unbinding instead of opening the bind screen.
        signUp(email, tel(), "secret12");
        Activity data = openPersonalData();
        Activity unbind = confirmUnbind(data, R.id.email_ll);
        assertTrue(unbind instanceof UnBindEmailActivity);
        // The unbind screen shows the account about to be removed in email_tv.
        assertEquals(email, text(unbind, R.id.email_tv));
        confirmCode(unbind, email);
        assertEquals(unbind.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast());
        // After unbinding, the session's e-mail is null and the data screen switches the row to
        // its unbound layout, email_unbind_rl.
        assertNull(SessionContext.getUserInfo().email);
        assertEquals(View.VISIBLE, data.findViewById(R.id.email_unbind_rl).getVisibility());
        // HTTP 404 from the e-mail sign-in shows the address no longer leads to any account on the
        // server.
        assertEquals(404, request(RequestBeanBuilder.newBuilder(null).setUrl(NetUrl.REQUEST_EMAILLOGIN)
                .addBody("email", email).addBody("password", "secret12")).code);
    }

    /** J51: with an e-mail bound too, the phone row asks, then UnBindTelActivity unbinds the phone. */
    @Test
    public void phoneRowUnbindsThePhoneNumber() {
        String tel = tel();
        signUp("ut" + System.nanoTime() + "@example.com", tel, "secret12");
        Activity data = openPersonalData();
        Activity unbind = confirmUnbind(data, R.id.phone_number_ll);
        assertTrue(unbind instanceof UnBindTelActivity);
        // UnBindTelActivity shows the number in the same email_tv view that the e-mail unbind
        // screen uses.
        assertEquals(tel, text(unbind, R.id.email_tv));
        confirmCode(unbind, tel);
        assertEquals(unbind.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast());
        assertNull(SessionContext.getUserInfo().tel);
        assertEquals(View.VISIBLE, data.findViewById(R.id.phone_number_unbind_rl).getVisibility());
        // This sign-in is sent under countryCode 86, unlike the +1 bind test; 404 shows the number
        // is gone.
        assertEquals(404, request(RequestBeanBuilder.newBuilder(null).setUrl(NetUrl.REQUEST_TELLOGIN)
                .addBody("tel", tel).addBody("countryCode", "86").addBody("password", "secret12")).code);
    }

    /** J48-J51 checks: a bad e-mail or phone number, an empty code, a wrong code. */
    @Test
    public void badAccountsAndCodesAreRefused() {
        // The returned UserInfoBean supplies the bound number that the unbind screen is opened
        // with below.
        UserInfoBean user = signUp("ck" + System.nanoTime() + "@example.com", tel(), "secret12");
        // Screens here are opened directly by intent instead of through the personal-data rows.
        Activity bind = app.open(new Intent(RuntimeEnvironment.getApplication(), BindEmailActivity.class));
        type(bind, R.id.email_et, "not-an-email");
        app.tap(bind.findViewById(R.id.next));
        assertEquals(bind.getString(R.string.email_format_error), ShadowToast.getTextOfLatestToast());

        Activity bindTel = app.open(new Intent(bind, BindTelActivity.class));
        // Four digits fail the phone format check locally, before any request.
        type(bindTel, R.id.tel_et, "1234");
        app.tap(bindTel.findViewById(R.id.next));
        assertEquals(bindTel.getString(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());

        Activity unbind = app.open(new Intent(bind, UnBindTelActivity.class).putExtra("Account", user.tel));
        // With the code field still empty, confirm starts unclickable.
        assertFalse(unbind.findViewById(R.id.confirm).isClickable());
        // A code of only spaces counts as no code and gets the v_code_null toast.
        type(unbind, R.id.verify_code, "  ");
        app.tap(unbind.findViewById(R.id.confirm));
        assertEquals(unbind.getString(R.string.v_code_null), ShadowToast.getTextOfLatestToast());
        app.tap(unbind.findViewById(R.id.send_vcode));
        app.await(800);
        // Picks a code that cannot match the one just issued: if the server sent 000000 the test
        // types 111111, otherwise 000000.
        type(unbind, R.id.verify_code, "000000".equals(server.lastCode(user.tel)) ? "111111" : "000000");
        app.tap(unbind.findViewById(R.id.confirm));
        app.await(800);
        // The server's own refusal is toasted, and the number stays bound in the session.
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        assertEquals(user.tel, SessionContext.getUserInfo().tel);
    }

    /** Asks for a code, types the one the server sent to the account and confirms. */
    private void confirmCode(Activity screen, String account) {
        // The waits let the code request and then the confirm request finish before the server's
        // code or the screen is read.
        app.tap(screen.findViewById(R.id.send_vcode));
        app.await(800);
        type(screen, R.id.verify_code, server.lastCode(account));
        app.tap(screen.findViewById(R.id.confirm));
        app.await(800);
        // Callers rely on the screen closing itself after a successful confirm before they check
        // the toast and the session.
        assertTrue(screen.isFinishing());
    }

    /** Taps a bound row, checks the question and confirms it: the unbind screen. */
    private Activity confirmUnbind(Activity data, int row) {
        app.tap(data.findViewById(row));
        // Tapping a bound row opens an AlertDialog, not a new screen; its text sits in the
        // platform's android.R.id.message view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(data.getString(R.string.unbind_dialog_tip), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Only the positive button leads on; the screen it opens is the unbind screen returned to
        // the caller.
        app.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return app.follow();
    }

    private static String tel() {
        // Builds an 11-digit number starting with 13 from the low nine digits of nanoTime,
        // zero-padded: a nanoTime ending in 000000042 gives 13000000042.
        return "13" + String.format("%09d", System.nanoTime() % 1000000000L);
    }

    /**
     * setText runs the field's text watchers as typing would, so buttons whose state depends on
     * the text update.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
