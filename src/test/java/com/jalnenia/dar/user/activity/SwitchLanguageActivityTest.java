package com.jalnenia.dar.user.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.DeviceProfile;
import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.activity.DeviceCheckActivity;
import com.jalnenia.dar.ui.activity.SplashActivity;
import com.jalnenia.dar.ui.view.dialog.DialogActivity;
import com.project.library.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * J55: the app's language, chosen in the user center.
 */
public class SwitchLanguageActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String language() {
        return SharedPreferenceUtil.getInstance().getString("Language");
    }

    private Activity languageScreen() {
        Activity main = startHome("zh");
        openUserCenter(main);
        app.tap(main.findViewById(R.id.user_center_language_ll));
        return app.follow();
    }

    /**
     * J55: on an English system following it, Chinese asks, saves "zh" and restarts the app from the
     * splash screen in a new task; the new home screen shows the values-zh texts.
     */
    @Test
    public void chineseRestartsTheAppInChinese() {
        Activity screen = languageScreen();
        app.tap(screen.findViewById(R.id.china));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        app.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals("zh", language());
        assertTrue(screen.isFinishing());
        Intent restart = app.nextStarted();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        app.open(restart);
        app.idle(300);
        app.follow();
        app.await(300);
        Activity main = app.follow();
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        openUserCenter(main);
        assertEquals("中文", text(main, R.id.user_center_language_text));
    }

    /**
     * J55 rules: the system's own language, or the one already saved, is only recorded (no dialog,
     * no restart); "follow system" on a system matching the saved language records ""; the screens
     * that are not BaseActivity (device check, the dialog activity) follow the saved language too.
     */
    @Test
    public void languageRules() {
        Activity screen = languageScreen();
        Dialog before = ShadowDialog.getLatestDialog();
        app.tap(screen.findViewById(R.id.english));
        assertEquals("en", language());
        app.tap(screen.findViewById(R.id.english));
        app.tap(screen.findViewById(R.id.system));
        assertEquals("", language());
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(app.nextStarted());

        SharedPreferenceUtil.getInstance().setString("Language", "zh");
        DeviceProfile.use(false);
        app.launch(null);
        app.idle(300);
        Activity check = app.follow();
        assertTrue(check instanceof DeviceCheckActivity);
        assertEquals("查看支持的设备", text(check, R.id.confirm));
        Activity dialog = app.open(new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class));
        assertEquals("登录已过期，请重新登录", text(dialog, R.id.txt_msg));
    }
}
