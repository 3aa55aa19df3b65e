/*
 * Tests the change-password screen reached from the personal-data screen. fill types all three
 * fields and taps confirm; login posts a user-name sign-in straight to the server and returns only
 * its status code. The first test shows the change on the server, 401 for the old password and 200
 * for the new one. The second walks the local rules, then a wrong old password that only the
 * server can refuse.
 */
package com.jalnenia.dar.user.activity;

import android.app.Activity;
import android.widget.EditText;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.net.bean.UserInfoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ModifyPasswordActivityTest extends AppTest {

    /** J47: the password row changes the password on the server: the new one signs in, the old not. */
    @Test
    public void passwordRowChangesThePassword() {
        UserInfoBean user = signUp("mp" + System.nanoTime() + "@example.com", null, "secret12");
        Activity data = openPersonalData();
        app.tap(data.findViewById(R.id.modify_password_ll));
        Activity modify = app.follow();
        fill(modify, "secret12", "newpass34", "newpass34");
        app.await(800);
        assertEquals(modify.getString(R.string.change_pwd_success), ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        // 401 and 200 are the HTTP status codes of the server's user-name sign-in.
        assertEquals(401, login(user.username, "secret12"));
        assertEquals(200, login(user.username, "newpass34"));
    }

    /** J47 checks: confirm needs all three fields, edge spaces, 6-32, old equal to new, confirmation, wrong old. */
    @Test
    public void passwordsOutOfTheRulesAreRefused() {
        signUp("mq" + System.nanoTime() + "@example.com", null, "secret12");
        Activity data = openPersonalData();
        app.tap(data.findViewById(R.id.modify_password_ll));
        Activity modify = app.follow();
        ((EditText) modify.findViewById(R.id.old_password_et)).setText("secret12");
        ((EditText) modify.findViewById(R.id.new_password_et)).setText("newpass34");
        // With the confirmation field still empty, confirm stays unclickable.
        assertFalse(modify.findViewById(R.id.confirm).isClickable());
        // Rows are old, new and again, matched by index with toasts: a leading space in the old
        // password, a five-character new one, a trailing space in the new one, a new one equal to
        // the old, and a confirmation differing in its last character.
        String[][] cases = {{" secret12", "newpass34", "newpass34"}, {"secret12", "short", "short"},
                {"secret12", "newpass34 ", "newpass34 "}, {"secret12", "secret12", "secret12"}, {"secret12", "newpass34", "newpass35"}};
        int[] toasts = {R.string.password_length_with_spaces, R.string.password_length, R.string.password_length_with_spaces,
                R.string.password_not_equal, R.string.password_not_consistent};
        for (int i = 0; i < cases.length; i++) {
            fill(modify, cases[i][0], cases[i][1], cases[i][2]);
            assertEquals(cases[i][1], modify.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        // This passes every local rule, so the refusal comes from the server and the screen stays
        // open.
        fill(modify, "wrongpass", "newpass34", "newpass34");
        app.await(800);
        assertEquals("wrong old password", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
    }

    /**
     * Sets all three fields on every call, so no value from an earlier case carries into the next.
     */
    private void fill(Activity modify, String old, String neu, String again) {
        ((EditText) modify.findViewById(R.id.old_password_et)).setText(old);
        ((EditText) modify.findViewById(R.id.new_password_et)).setText(neu);
        ((EditText) modify.findViewById(R.id.input_again_et)).setText(again);
        app.tap(modify.findViewById(R.id.confirm));
    }

    private int login(String username, String password) {
        return request(RequestBeanBuilder.newBuilder(null).setUrl(NetUrl.REQUEST_USERNAMELOGIN)
                .addBody("username", username).addBody("password", password)).code;
    }
}
