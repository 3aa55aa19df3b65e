package com.project.library.net.data;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.net.bean.UserInfoBean;
import com.jalnenia.dar.ui.view.dialog.DialogActivity;
import com.jalnenia.dar.user.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** An expired server session met by a screen's request (the rename of the personal data). */
public class DataLoaderSessionExpiryTest extends AppTest {

    /** J54: code 10000 with a stored token signs in again by token and repeats the request. */
    @Test
    public void expiredSessionSignsInAgainByTokenAndRepeatsTheRequest() {
        signUp("se" + System.nanoTime() + "@example.com", null, "secret12");
        Activity modify = renameScreen();
        server.dropSessions();
        String name = "Again" + System.nanoTime() % 100000;
        rename(modify, name);
        assertEquals(modify.getString(R.string.modify_username_success), ShadowToast.getTextOfLatestToast());
        assertEquals(name, SessionContext.getUserInfo().username);
        assertEquals(name, signIn(name, "secret12").username);
    }

    /** J54: a token the server refuses opens DialogActivity, whose confirm signs out and opens the login. */
    @Test
    public void refusedTokenAsksToSignInAgain() {
        UserInfoBean user = signUp("sf" + System.nanoTime() + "@example.com", null, "secret12");
        Activity modify = renameScreen();
        user.accessToken = "expired";
        SessionContext.setUserInfo(user);
        server.dropSessions();
        rename(modify, "Refused" + System.nanoTime() % 100000);
        // the screen's own error path shows code 10000 as the login screen as well (started last)
        assertEquals(LoginActivity.class.getName(), app.nextStarted().getComponent().getClassName());
        Intent next = app.nextStarted();
        assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
        Activity dialog = app.open(next);
        assertEquals(dialog.getString(R.string.login_has_expired), ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        app.tap(dialog.findViewById(R.id.btn_pos));
        assertFalse(SessionContext.isLogin());
        assertEquals(LoginActivity.class.getName(), app.nextStarted().getComponent().getClassName());
    }

    private Activity renameScreen() {
        Activity data = openPersonalData();
        app.tap(data.findViewById(R.id.username_ll));
        return app.follow();
    }

    private void rename(Activity modify, String name) {
        ((EditText) modify.findViewById(R.id.username_et)).setText(name);
        app.tap(modify.findViewById(R.id.save));
        app.await(1500);
    }
}
