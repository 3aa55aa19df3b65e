package com.jalnenia.dar.user.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.ui.webview.WebViewActivity;
import com.project.library.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J58 (with J43's terms and privacy links): the about screen from the user center.
 */
public class AboutActivityTest extends AppTest {

    private Activity about(String language) {
        SharedPreferenceUtil.getInstance().setString("Language", language);
        Activity main = startHome("zh");
        openUserCenter(main);
        app.tap(main.findViewById(R.id.user_center_about_ll));
        Activity about = app.follow();
        app.await(1000);
        return about;
    }

    /**
     * J58: the debuggable app shows "V1.0.0.1" and, in Chinese, the copyright; the server's newer
     * version (code 2) opens the update dialog with its notes, whose "update now" opens the
     * download page; J43: the licence and privacy links open the terms page.
     */
    @Test
    public void aboutShowsTheVersionAndOffersTheUpdate() {
        Activity about = about("zh");
        assertEquals("V1.0.0.1", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.copyright).getVisibility());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster project loading\nShare AR videos with friends\nBug fixes",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        app.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent download = app.nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://localhost:8765/zh/www/download.html", download.getDataString());

        app.tap(about.findViewById(R.id.software_license_agreement));
        Intent terms = app.nextStarted();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(NetUrl.REQUEST_USER_HTTP, terms.getStringExtra("url"));
        app.tap(about.findViewById(R.id.privacy_policy));
        assertEquals(NetUrl.REQUEST_USER_HTTP, app.nextStarted().getStringExtra("url"));
    }

    /** J58 rule: in English the copyright is hidden and the links are underlined. */
    @Test
    public void englishHidesTheCopyright() {
        Activity about = about("en");
        assertEquals(View.GONE, about.findViewById(R.id.copyright).getVisibility());
        assertTrue(((TextView) about.findViewById(R.id.privacy_policy)).getPaint().isUnderlineText());
    }
}
