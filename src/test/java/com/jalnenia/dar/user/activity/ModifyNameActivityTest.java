/*
 * Tests renaming from the personal-data screen. A valid name is saved on the server and in the
 * session, shown on the personal-data screen still open underneath, and usable for signing in.
 * Invalid names are refused locally with a toast; the second test opens the rename screen directly
 * by intent.
 */
package com.jalnenia.dar.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.app.SessionContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ModifyNameActivityTest extends AppTest {

    /** J46: the name row renames the user on the server and in the session; the personal data shows it. */
    @Test
    public void nameRowRenamesTheUser() {
        signUp("mn" + System.nanoTime() + "@example.com", null, "secret12");
        Activity data = openPersonalData();
        app.tap(data.findViewById(R.id.username_ll));
        Activity modify = app.follow();
        // nanoTime modulo 100000 keeps the name short, Renamed plus at most five digits, so 12
        // characters at most, within the 2-to-32 rule.
        String name = "Renamed" + System.nanoTime() % 100000;
        ((EditText) modify.findViewById(R.id.username_et)).setText(name);
        app.tap(modify.findViewById(R.id.save));
        app.await(800);
        assertEquals(modify.getString(R.string.modify_username_success), ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        assertEquals(name, SessionContext.getUserInfo().username);
        assertEquals(name, ((TextView) data.findViewById(R.id.username_tv)).getText().toString());
        // Signing in with the new name returns the renamed user, so the server stored it.
        assertEquals(name, signIn(name, "secret12").username);
    }

    /** J46 checks: 2 to 32 characters counting spaces, no special characters, not only digits. */
    @Test
    public void namesOutOfTheRulesAreRefused() {
        Activity modify = app.open(new Intent(RuntimeEnvironment.getApplication(), ModifyNameActivity.class));
        // Save is unclickable while the name field is empty.
        assertFalse(modify.findViewById(R.id.save).isClickable());
        // Matched by index with toasts: one character and 33 characters fail the length, ab!c
        // holds a special character, and 123456 is only digits.
        String[] names = {"a", "abcdefghij0123456789abcdefghij012", "ab!c", "123456"};
        int[] toasts = {R.string.input_username_length, R.string.input_username_length, R.string.username_format, R.string.username_format};
        for (int i = 0; i < names.length; i++) {
            ((EditText) modify.findViewById(R.id.username_et)).setText(names[i]);
            app.tap(modify.findViewById(R.id.save));
            assertEquals(names[i], modify.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
    }
}
