package com.jalnenia.dar.user.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.net.bean.UserInfoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PersonalDataActivityTest extends AppTest {

    /**
     * J45: the signed-in user's name in the user center opens the personal data: name, e-mail and an
     * unbound phone row, the password row; the only bound e-mail cannot be unbound, the phone row binds.
     */
    @Test
    public void userNameOpensThePersonalDataOfTheSessionUser() {
        String email = "pd" + System.nanoTime() + "@example.com";
        UserInfoBean user = signUp(email, null, "secret12");
        Activity data = openPersonalData();
        assertTrue(data instanceof PersonalDataActivity);
        assertEquals(user.username, ((TextView) data.findViewById(R.id.username_tv)).getText().toString());
        assertEquals(email, ((TextView) data.findViewById(R.id.email_bind_tv)).getText().toString());
        assertEquals(View.VISIBLE, data.findViewById(R.id.phone_number_unbind_rl).getVisibility());
        assertEquals(View.VISIBLE, data.findViewById(R.id.modify_password_ll).getVisibility());

        app.tap(data.findViewById(R.id.email_ll));
        assertEquals(data.getString(R.string.unbind_rule), ShadowToast.getTextOfLatestToast());
        app.tap(data.findViewById(R.id.phone_number_ll));
        assertEquals(BindTelActivity.class.getName(), app.nextStarted().getComponent().getClassName());
    }
}
