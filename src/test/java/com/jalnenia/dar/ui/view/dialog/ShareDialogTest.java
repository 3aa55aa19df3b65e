package com.jalnenia.dar.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.constants.NetUrl;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * J59: sharing the app from the user center through the share sheet.
 */
public class ShareDialogTest extends AppTest {

    /**
     * J59: the share row opens the sheet without the save/print row and, while the language follows
     * the system, without Facebook; WeChat shares the app's page with its title and text, and the
     * sheet closes.
     */
    @Test
    public void shareTheAppPage() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.tencent.mm");
        Activity main = startHome("zh");
        openUserCenter(main);
        app.tap(main.findViewById(R.id.user_center_share_ll));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.function_view).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.facebook).getVisibility());

        app.tap(sheet.findViewById(R.id.wechat));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.getPlatform());
        assertEquals(NetUrl.RAVVAR_SHARE, ShareAction.last.getMedia().toUrl());
        assertEquals(main.getString(R.string.share_title), ShareAction.last.getMedia().getTitle());
        assertEquals(main.getString(R.string.share_web_user_context), ShareAction.last.getMedia().getDescription());
        assertFalse(sheet.isShowing());
    }
}
