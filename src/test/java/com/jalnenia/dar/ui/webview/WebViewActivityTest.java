package com.jalnenia.dar.ui.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.project.library.util.SharedPreferenceUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J56 and J61: the user center's web pages, and the share sheet of a web page (the help page).
 */
public class WebViewActivityTest extends AppTest {

    private Activity helpPage() {
        Activity main = startHome("zh");
        openUserCenter(main);
        app.tap(main.findViewById(R.id.user_center_help_ll));
        return app.follow();
    }

    private static Dialog shareSheet(Activity page) {
        shadowOf(page).clickMenuItem(R.id.action_share);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * J56: in Chinese, help, create-AR and contact open the Chinese pages of the region's server
     * (here the English region), which the server serves and the web view loads.
     */
    @Test
    public void pagesFollowTheLanguageOnTheRegionsServer() throws Exception {
        SharedPreferenceUtil.getInstance().setString("Language", "zh");
        Activity main = startHome("en");
        openUserCenter(main);
        int[] rows = {R.id.user_center_help_ll, R.id.user_center_createar_ll, R.id.user_center_contact_ll};
        String[] pages = {"help-zh.html", "create-ar-zh.html", "contact-zh.html"};
        for (int i = 0; i < rows.length; i++) {
            app.tap(main.findViewById(rows[i]));
            String url = app.nextStarted().getStringExtra("url");
            assertEquals("http://localhost:8765/en/www/" + pages[i], url);
            assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        }
        app.tap(main.findViewById(R.id.user_center_help_ll));
        WebView webView = app.follow().findViewById(R.id.webview);
        assertEquals("http://localhost:8765/en/www/help-zh.html", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * J61: the menu's share opens the sheet; copy link puts the page's address on the clipboard with
     * a toast, the browser row (the system browser is installed) opens it, refresh reloads the page,
     * and WeChat shares the page, which closes the sheet; in English, Facebook shares it without its
     * app.
     */
    @Test
    public void shareSheetCopiesOpensRefreshesAndShares() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.android.browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.tencent.mm");
        Activity page = helpPage();
        String url = page.getIntent().getStringExtra("url");
        Dialog sheet = shareSheet(page);

        app.tap(sheet.findViewById(R.id.webview_copy_link));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getText().toString());
        assertEquals(page.getString(R.string.copy_to_clipboard), ShadowToast.getTextOfLatestToast());
        app.tap(sheet.findViewById(R.id.webview_browser));
        Intent browser = app.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
        app.tap(sheet.findViewById(R.id.webview_refresh));
        assertEquals(1, shadowOf((WebView) page.findViewById(R.id.webview)).getReloadInvocations());
        app.tap(sheet.findViewById(R.id.wechat));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.getPlatform());
        assertEquals(url, ShareAction.last.getMedia().toUrl());
        assertFalse(sheet.isShowing());
        SharedPreferenceUtil.getInstance().setString("Language", "en");
        sheet = shareSheet(page);
        app.tap(sheet.findViewById(R.id.facebook));
        assertEquals(SHARE_MEDIA.FACEBOOK, ShareAction.last.getPlatform());
        assertEquals(url, ShareAction.last.getMedia().toUrl());
        assertFalse(sheet.isShowing());
    }

    /**
     * J61 rules: without the system browser its row gives way to a spacer; a platform whose app is
     * missing only toasts its name (the sheet's own label) and shares nothing.
     */
    @Test
    public void missingAppsAreNotOffered() {
        Dialog sheet = shareSheet(helpPage());
        assertEquals(View.GONE, sheet.findViewById(R.id.webview_browser).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.hide_browser_margin).getVisibility());
        ShareAction.last = null;
        app.tap(sheet.findViewById(R.id.qq));
        assertEquals("QQ is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(ShareAction.last);
    }
}
