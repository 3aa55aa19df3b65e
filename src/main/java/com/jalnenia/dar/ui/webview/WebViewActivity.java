/*
 * Shows the page whose address comes in the "url" intent extra, with JavaScript enabled, and sets
 * the toolbar title to the page title each time a page finishes loading. The share menu item opens
 * WebViewShareDialog with that address and the current page title, and the dialog's refresh
 * callback reloads the page. Back steps through the page history before it leaves the activity.
 */
package com.jalnenia.dar.ui.webview;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnenia.dar.R;
import com.project.common.base.BaseActivity;

/**
 * 网页：加载 url，菜单打开分享面板（分享、浏览器打开、复制链接、刷新）
 */
public class WebViewActivity extends BaseActivity {

    private Toolbar toolbar;
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar(toolbar);
        url = getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                toolbar.setTitle(view.getTitle());
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_album, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            WebViewShareDialog dialog = new WebViewShareDialog(this, 0).builder();
            dialog.setUrl(url);
            // The title is read when the menu is tapped, so it belongs to the current page, while
            // url stays the starting address even after the user navigates.
            dialog.setSubTitle(webView.getTitle());
            dialog.setOnShareListener(new WebViewShareDialog.OnShareListener() {
                @Override
                public void onRefresh() {
                    webView.reload();
                }
            });
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
