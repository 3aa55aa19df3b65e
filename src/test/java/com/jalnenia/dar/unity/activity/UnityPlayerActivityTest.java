/*
 * Exercises the AR screen as engine callbacks drive it. Tests reach it through a deep link, the
 * details screen's experience button or the bottom bar. Each checks the JSON command the app sends
 * to open the project, then replays engine callbacks with engine() and asserts the screens,
 * intents, shares, toasts and overlay dialog that follow. The launch helper takes the app from the
 * launcher through an AR screen to the screen the link names, and text() reads a TextView below a
 * view. Command checks use sent(), which returns the latest message of that function name, so a
 * later message replaces an earlier one in each assertion.
 */
package com.jalnenia.dar.unity.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnenia.dar.DeviceProfile;
import com.jalnenia.dar.R;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.ui.activity.MainActivity;
import com.jalnenia.dar.ui.webview.WebViewActivity;
import com.jalnenia.dar.unity.ArTest;
import com.jalnenia.dar.unity.view.ImitateDialog;
import com.jalnenia.dar.unity.view.LoadingView;
import com.project.library.util.SharedPreferenceUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AR screen with the engine stand-in: opening projects (J20, J21), links, shares and messages
 * the engine asks for (J25, J27, J28).
 */
public class UnityPlayerActivityTest extends ArTest {

    /**
     * J20: the details screen's experience opens a cloud project in AR once the camera is allowed:
     * loading, then the controls; back brings the project's details screen again.
     */
    @Test
    public void experienceOpensTheProjectInAr() {
        // With follow set to true, launch returns the details screen of project p0005.
        Activity details = launch("raavar://openProjectDetail?projectId=p0005", true);
        app.tap(details.findViewById(R.id.experience));
        // Without camera permission the first tap only asks for it: the next started intent is the
        // permission request, not the AR screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", app.nextStarted().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.tap(details.findViewById(R.id.experience));
        Intent open = app.nextStarted();
        assertEquals("p0005", open.getStringExtra("id"));
        // With the id and the cloud extra, the AR screen opens the project with OpenCloudProject,
        // as checked below.
        assertEquals("cloud", open.getStringExtra("cloud"));
        UnityPlayerActivity unity = (UnityPlayerActivity) app.open(open);
        assertEquals("{\"functionName\":\"OpenCloudProject\",\"projectId\":\"p0005\"}", sent("OpenCloudProject"));

        // the engine has loaded it: the overlay is gone, the tip asks to aim; a found image brings the controls
        LoadingView loading = unity.getLoadingView();
        // The overlay must be a direct child of the engine's player view.
        assertSame(unity.mUnityPlayer, loading.getParent());
        assertEquals(View.GONE, loading.findViewById(R.id.loading_rl).getVisibility());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.tracking_tip_tv).getVisibility());
        engine("{'functionName':'onARFound'}");
        assertEquals(View.GONE, loading.findViewById(R.id.tracking_tip_tv).getVisibility());
        assertTrue(loading.findViewById(R.id.circle_progress_rl).isClickable());
        // Finding a target also makes the app turn the camera effect off; onARInterrupt in
        // LoadingViewTest turns it back on.
        assertEquals("{\"functionName\":\"SetARCameraEffectEnable\",\"enable\":false}", sent("SetARCameraEffectEnable"));

        // back: the scan view steps back, then the details screen of the project comes again
        app.tap(loading.findViewById(R.id.unity_close));
        // The first tap, close, only leaves the scan view. Back then starts the details screen
        // again, with the project id under project_uniqid, a different key from the id extra that
        // opened AR.
        app.tap(loading.findViewById(R.id.unity_back));
        Intent back = app.nextStarted();
        assertEquals(details.getClass().getName(), back.getComponent().getClassName());
        assertEquals("p0005", back.getStringExtra("project_uniqid"));
    }

    /** J20: a deep link opens an image project with OpenARProject; its back returns to the home screen. */
    @Test
    public void deepLinkOpensAnImageProject() {
        // Camera is granted before the launch, so the link goes straight to AR without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With follow set to false the helper stops early, leaving the AR intent for nextStarted.
        launch("raavar://openProject?projectId=p0001", false);
        Intent open = app.nextStarted();
        assertEquals("p0001", open.getStringExtra("id"));
        UnityPlayerActivity unity = (UnityPlayerActivity) app.open(open);
        // This route opens an image project with OpenARProject instead of OpenCloudProject.
        assertEquals("{\"functionName\":\"OpenARProject\",\"projectId\":\"p0001\"}", sent("OpenARProject"));

        app.tap(unity.getLoadingView().findViewById(R.id.unity_back));
        // This AR screen was entered from a link, so back goes to MainActivity rather than to a
        // details screen.
        assertEquals(MainActivity.class.getName(), app.nextStarted().getComponent().getClassName());
    }

    /** J21: the bottom bar's scan opens the public cloud project; offline it only shows the network toast. */
    @Test
    public void dashboardOpensThePublicScan() {
        Activity main = startHome("zh");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so that it can be restored after the offline check.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network counts as offline: choosing the scan shows the network toast and
        // starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        assertEquals(main.getString(R.string.dialog_tip_net_error), ShadowToast.getTextOfLatestToast());
        assertNull(app.nextStarted());

        // The bar switches to home and back again so that the scan item is chosen anew with the
        // network restored.
        shadowOf(cm).setActiveNetworkInfo(online);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        Intent open = app.nextStarted();
        // The public scan opens the project NetUrl.PUBLIC_PROJECT_ID, which is sent to the engine
        // as "public" with OpenPublicProject.
        assertEquals(NetUrl.PUBLIC_PROJECT_ID, open.getStringExtra("id"));
        app.open(open);
        assertEquals("{\"functionName\":\"OpenPublicProject\",\"projectId\":\"public\"}", sent("OpenPublicProject"));
    }

    /** J25: a URL from AR content opens in WebViewActivity (local files as file://), or in the browser if external. */
    @Test
    public void openUrlFromArContent() {
        openPublicScan();
        String page = "http://localhost:8765/zh/www/help";
        // external false keeps the page in the app: WebViewActivity is started with isAR set and
        // loads the URL unchanged.
        engine("{'functionName':'onOpenURL','url':'" + page + "','external':'false'}");
        Intent web = app.nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBooleanExtra("isAR", false));
        WebView webView = app.open(web).findViewById(R.id.webview);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        engine("{'functionName':'onOpenURL','url':'/sdcard/ar/page.html','external':'false'}");
        assertEquals("file:///sdcard/ar/page.html", app.nextStarted().getStringExtra("url"));
        // external true hands the same URL to the system as an ACTION_VIEW intent with the URL as
        // its data.
        engine("{'functionName':'onOpenURL','url':'" + page + "','external':'true'}");
        Intent browser = app.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(page), browser.getData());
    }

    /** J27: the engine's shareProject opens the share sheet; WeChat shares the project's web page. */
    @Test
    public void shareProjectFromAr() {
        Activity details = launch("raavar://openProjectDetail?projectId=p0005", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The project is opened from the details screen rather than the public scan, so the shared
        // page carries p0005's id.
        app.tap(details.findViewById(R.id.experience));
        // follow opens the AR screen from the intent that the experience tap started.
        app.follow();
        installWeChat();
        engine("{'functionName':'shareProject','title':'Panda','description':'A panda in AR','iconPath':''}");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        app.tap(sheet.findViewById(R.id.wechat));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.getPlatform());
        UMWeb web = (UMWeb) ShareAction.last.getMedia();
        // The page URL is built from the id of the open project, p0005, while the title and
        // description come from the engine's message.
        assertEquals("http://localhost:8765/zh/www/project-p0005.html", web.toUrl());
        assertEquals("Panda", web.getTitle());
        assertEquals("A panda in AR", web.getDescription());
    }

    /** J28: engine errors, alerts, confirms and toasts show in the overlay dialog with the code's texts and actions. */
    @Test
    public void errorsAlertsConfirmsAndToastsFromTheEngine() {
        UnityPlayerActivity unity = openPublicScan();
        // ImitateDialog.getInstance gives the overlay dialog that every engine event below reuses.
        // It shows by being added to the player view and hides by being removed, so a null parent
        // means it is closed.
        ImitateDialog dialog = ImitateDialog.getInstance(unity);
        // Error code 1 gives the download-failed title and the network message, with next on the
        // left and refresh on the right.
        engine("{'functionName':'onError','code':'1','msg':'TIMEOUT'}");
        assertSame(unity.mUnityPlayer, dialog.getParent());
        assertEquals(unity.getString(R.string.unity_ar_down_fail), text(dialog, R.id.tv_title));
        assertEquals(unity.getString(R.string.unity_tip_net_error), text(dialog, R.id.tv_message));
        assertEquals(unity.getString(R.string.unity_next), text(dialog, R.id.tv_left));
        assertEquals(unity.getString(R.string.unity_refresh), text(dialog, R.id.tv_right));
        // next closes the dialog and sends CloseProject to the engine.
        app.tap(dialog.findViewById(R.id.tv_left));
        assertNull(dialog.getParent());
        assertEquals("{\"functionName\":\"CloseProject\"}", sent("CloseProject"));

        // Code 5 gets the cloud-init-failed title, and its refresh sends ReloadCloudAR.
        engine("{'functionName':'onError','code':'5','msg':'NETWORK_ERROR'}");
        assertEquals(unity.getString(R.string.unity_cloudAR_init_fail), text(dialog, R.id.tv_title));
        app.tap(dialog.findViewById(R.id.tv_right));
        assertEquals("{\"functionName\":\"ReloadCloudAR\"}", sent("ReloadCloudAR"));

        // A 404 during getJson shows only the server-busy message, with the title and the right
        // button hidden, so the left button is the only way out.
        engine("{'functionName':'onHttpError','type':'getJson','httpStatus':404,'serverCode':0,'msg':''}");
        assertEquals(unity.getString(R.string.unity_tip_server_busy), text(dialog, R.id.tv_message));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_right).getVisibility());
        app.tap(dialog.findViewById(R.id.tv_left));

        // A confirm shows the engine's own texts; the right button reports btnIndex 1 back to the
        // engine.
        engine("{'functionName':'confirm','title':'Quiz','content':'Ready?','btnLeftText':'No','btnRightText':'Yes'}");
        assertEquals("Ready?", text(dialog, R.id.tv_message));
        app.tap(dialog.findViewById(R.id.tv_right));
        assertEquals("{\"functionName\":\"ConfirmCallback\",\"btnIndex\":1}", sent("ConfirmCallback"));
        engine("{'functionName':'toast','info':'Well done'}");
        assertEquals("Well done", ShadowToast.getTextOfLatestToast());
        // Code 2 becomes a toast instead of a dialog, and the dialog stays detached.
        engine("{'functionName':'onError','code':'2','msg':'NOT_FOUND'}");
        assertEquals(unity.getString(R.string.unity_tip_server_error), ShadowToast.getTextOfLatestToast());
        assertNull(dialog.getParent());
    }

    /** From the launcher with a deep link to the home screen; returns the screen the link opens when asked. */
    private Activity launch(String link, boolean follow) {
        // The region zh is stored and NetUrl re-initialised before the launch; the zh URLs
        // asserted in these tests come from this setup.
        DeviceProfile.use(true);
        SharedPreferenceUtil.getInstance().setString("regional_choice", "zh");
        NetUrl.initUrl();
        app.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        app.idle(300);
        // The launch first passes through an AR screen, which is asserted here. The next follow
        // and the waits then let the link's own intent start. The caller either reads that intent
        // with nextStarted or, when follow is true, this helper opens it.
        assertTrue(app.follow() instanceof UnityPlayerActivity);
        app.await(300);
        app.follow();
        app.await(1500);
        if (!follow) {
            return null;
        }
        Activity next = app.follow();
        app.await(1500);
        return next;
    }

    /**
     * Returns the shown text of the TextView with this id below the given view, such as the
     * overlay dialog.
     */
    private static String text(View dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
