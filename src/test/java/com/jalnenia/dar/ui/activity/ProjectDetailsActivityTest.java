/*
 * Opens project details from a home card or a deep link and checks what the screen shows and does.
 * It covers the header, the tracking image grid and its paging, the favourite star, the QR popup,
 * sharing and the full screen image view. Each test starts the home screen, taps into details and
 * waits for the replacement server's answers. Shares are read from the static ShareAction.last,
 * and files are checked in the image folder and the RAVVAR folder under the SD root. The app,
 * server, signIn and request members come from AppTest.
 */
package com.jalnenia.dar.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.FacebookActivity;
import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.ui.view.SwipeRecyclerView;
import com.project.library.constants.InfoType;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProjectDetailsActivityTest extends AppTest {

    /**
     * ShareAction.last is static, so a share left from an earlier test could otherwise satisfy
     * this test's share assertions.
     */
    @Before
    public void noShareYet() {
        ShareAction.last = null;
    }

    /** J15: a home card opens its project: header and the server's tracking images in the grid. */
    @Test
    public void detailsShowTheProjectAndItsTrackingImages() {
        // Position 0 of the home list is taken by the banner, so card 1 is the first project.
        Activity details = openDetails(startHome("zh"), 1);
        assertEquals("Project 1 Dinosaur Park", text(details, R.id.project_name_text));
        assertEquals("bruno", text(details, R.id.project_author_text));
        assertEquals("Walk among life-size dinosaurs that rise from the page.", text(details, R.id.project_details_text));
        // The grid holds one item before and one after the images, so 2 images give 1 + 2 + 1 = 4.
        assertEquals(1 + 2 + 1, grid(details).getAdapter().getItemCount());
        // None of this project's images is hidden, so the tip stays gone.
        assertEquals(View.GONE, details.findViewById(R.id.tracking_tip_tv).getVisibility());
    }

    /** J15 paging: of a project's 160 tracking images 150 come first, the other 10 at the grid's end, each once. */
    @Test
    @SuppressWarnings("unchecked")
    public void trackingImagesPageOnWithoutRepeats() throws Exception {
        // The server's private project list is reached by reflection and changed in place, so its
        // next answers include the added images.
        Field projects = ReplacementServer.class.getDeclaredField("projects");
        projects.setAccessible(true);
        JSONArray images = ((List<JSONObject>) projects.get(server)).get(0).getJSONArray("trackingImages");
        // A copy of the original entries, used to put the list back afterwards.
        List<Object> given = new ArrayList<>(images);
        // Pads from the current size up to 160; with 2 present, i runs from 2 to 159 and adds 158
        // entries with distinct ids from 5000 + i. Each has hide 0, so none is left out.
        for (int i = images.size(); i < 160; i++) {
            images.add(new JSONObject().fluentPut("id", 5000 + i).fluentPut("name", "marker " + i)
                    .fluentPut("image", "res/tracking/1001.jpg").fluentPut("thumb", "res/tracking/1001.jpg").fluentPut("hide", 0));
        }
        // The finally block restores the list even when an assertion fails, so later requests to
        // the same server see the original images.
        try {
            Activity details = openDetails(startHome("zh"), 1);
            // The first page holds 150 images, so the count is 1 + 150 + 1 = 152.
            assertEquals(1 + 150 + 1, grid(details).getAdapter().getItemCount());
            // Position 151 is the item after the last image; showing it asks for the next page.
            grid(details).scrollToPosition(151);
            app.await(1000);
            // 1 + 160 + 1 = 162: exactly the 10 remaining images were added, so none came twice.
            assertEquals(1 + 160 + 1, grid(details).getAdapter().getItemCount());
        } finally {
            images.clear();
            images.addAll(given);
        }
    }

    /** J15: a card's long description expands in full, the server copy without its prefix too. */
    @Test
    public void expandShowsTheDescriptionWithoutItsPrefix() {
        // Card 3 is the project whose description starts with "Dock a shuttle".
        Activity details = openDetails(startHome("zh"), 3);
        app.tap(details.findViewById(R.id.project_details_more_rl));
        assertTrue(text(details, R.id.project_details_text).startsWith("Dock a shuttle"));
    }

    /**
     * J15 by project_uniqid (deep link): the header comes from the server, a hidden tracking image is
     * left out and the tip shown.
     */
    @Test
    public void detailsByUniqidLeaveHiddenImagesOut() {
        // The link names only the project's uniqid, so the started details intent carries no
        // project data and the header must come from the server.
        startHome("zh", new Intent(Intent.ACTION_VIEW, Uri.parse("jalnenia://openProjectDetail?projectId=p0002")));
        Intent intent = app.nextStarted();
        assertEquals("p0002", intent.getStringExtra("project_uniqid"));
        Activity details = app.open(intent);
        // The wait covers the lookup by uniqid as well as the image list.
        app.await(1500);
        assertEquals("Project 2 Solar System", text(details, R.id.project_name_text));
        assertEquals("chen", text(details, R.id.project_author_text));
        // The hidden image is not counted, so two images remain and the count is 1 + 2 + 1.
        assertEquals(1 + 2 + 1, grid(details).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.tracking_tip_tv).getVisibility());
    }

    /**
     * J16: signed out the favourite item asks to log in; after signing in and a pull to refresh it
     * adds the project to the server's favourites and removes it again, the star following each.
     */
    @Test
    public void favouriteIsAddedAndRemovedFromTheMenu() {
        // Signed out, the favourite item only toasts the login request.
        Activity details = openDetails(startHome("zh"), 1);
        menu(details, R.id.details_collect);
        assertEquals(details.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());

        // The refresh comes after signing in, so the screen picks up the session before the
        // favourite item is used again.
        signIn("alice", "demo1234");
        refresh(details);
        menu(details, R.id.details_collect);
        // The wait lets the server's answer arrive before the toast and the star are checked.
        app.await(800);
        assertEquals(details.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.collect_pressed, star(details));
        // The server list is read with the same session and holds exactly one entry, id 101.
        assertEquals(Arrays.asList(101), favourites());
        menu(details, R.id.details_collect);
        app.await(800);
        assertEquals(details.getString(R.string.collect_cancelled), ShadowToast.getTextOfLatestToast());
        // The second tap turns the star back and empties the server list, so the item toggles.
        assertEquals(R.mipmap.collect_normal, star(details));
        assertEquals(0, favourites().size());
    }

    /**
     * J18: the QR code popup shows the project; save writes its image, share hands the image file
     * to the share stand-in, and the share sheet's save row puts the image in the gallery.
     */
    @Test
    public void qrCodePopupSavesAndSharesItsImage() {
        // The permission is granted first, since the save writes to storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity details = openDetails(startHome("zh"), 1);
        menu(details, R.id.details_qrcode);
        // The popup is taken from the application's shadow, as the latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View view = popup.getContentView();
        assertEquals("Project 1 Dinosaur Park", ((TextView) view.findViewById(R.id.user_porject_name)).getText().toString());

        app.tap(view.findViewById(R.id.popup_save));
        app.await(800);
        assertEquals(details.getString(R.string.save_media), ShadowToast.getTextOfLatestToast());
        // Exactly one non-empty PNG in the image folder proves the save wrote a single image.
        File[] images = new File(Utils.getFolderDir("image")).listFiles();
        assertEquals(1, images.length);
        assertTrue(images[0].getName().endsWith(".png") && images[0].length() > 0);

        // Registers the QQ package with the shadow package manager before the share sheet opens.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.tencent.mobileqq");
        app.tap(view.findViewById(R.id.popup_share));
        app.await(800);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's save row adds the image to the RAVVAR folder; exactly one file there
        // follows.
        app.tap(sheet.findViewById(R.id.share_save));
        assertEquals(1, new File(Utils.getSDRootDir() + "RAVVAR").list().length);
        app.tap(sheet.findViewById(R.id.qq));
        assertEquals(SHARE_MEDIA.QQ, ShareAction.last.getPlatform());
        // The shared media's URL is a local path; its parent must be the image folder the save
        // wrote to.
        File shared = new File(ShareAction.last.getMedia().toUrl());
        assertEquals(new File(Utils.getFolderDir("image")), shared.getParentFile());
        assertTrue(shared.length() > 0);
    }

    /**
     * J19: share hands the project's link and name to the share stand-in; the Facebook row shows for
     * English only and opens Facebook's share dialog on the link.
     */
    @Test
    public void shareSendsTheProjectLink() {
        // Registers the WeChat package before the share sheet opens.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.tencent.mm");
        Activity details = openDetails(startHome("zh"), 1);
        menu(details, R.id.details_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The language is still zh here, so the Facebook row stays gone.
        assertEquals(View.GONE, sheet.findViewById(R.id.facebook).getVisibility());
        app.tap(sheet.findViewById(R.id.wechat));
        BaseMediaObject web = ShareAction.last.getMedia();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.getPlatform());
        assertEquals(NetUrl.API_HOST_WWW + "/project-p0001.html", web.toUrl());
        assertEquals("Project 1 Dinosaur Park", web.getTitle());
        assertEquals(details.getString(R.string.share_web_context), web.getDescription());
        // Choosing a row closes the sheet.
        assertFalse(sheet.isShowing());

        // The language is switched to en, and a fresh share sheet then shows the Facebook row.
        SharedPreferenceUtil.getInstance().setString("Language", "en");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        menu(details, R.id.details_share);
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.facebook));
        Intent facebook = app.nextStarted();
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        // Facebook's dialog gets the link inside the params bundle of its method arguments, and it
        // must equal the link sent to WeChat.
        assertEquals(web.toUrl(), facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS")
                .getBundle("params").getString("link"));
    }

    /**
     * J33: a tracking image opens full screen (remote: no delete); share hands its URL to the share
     * stand-in and the save row puts it in the gallery.
     */
    @Test
    public void trackingImageOpensFullScreenToShareOrSave() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity details = openDetails(startHome("zh"), 1);
        // Position 2 is the second image, since position 0 is the item before the images.
        app.tap(grid(details).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iamge));
        Intent intent = app.nextStarted();
        List<String> urls = intent.getStringArrayListExtra("data");
        assertEquals(2, urls.size());
        assertTrue(urls.get(1).startsWith(NetUrl.API_HOST_RES + "/tracking/1002.jpg"));
        // The position passed on counts only images, zero based: grid position 2 becomes 1.
        assertEquals(1, intent.getIntExtra("position", -1));
        Activity album = app.open(intent);
        // The title is position + 1 over the count: 1 gives "2/2".
        assertEquals("2/2", text(album, R.id.tv_center_title));
        // These images are remote, so the delete button is hidden.
        assertEquals(View.GONE, album.findViewById(R.id.iv_delete).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.sina.weibo");
        menu(album, R.id.action_share);
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.weibo));
        assertEquals(SHARE_MEDIA.SINA, ShareAction.last.getPlatform());
        // Weibo gets the image's remote URL rather than a local file.
        assertEquals(urls.get(1), ShareAction.last.getMedia().toUrl());
        menu(album, R.id.action_share);
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_save));
        // The longer wait lets the remote image be fetched and saved before the toast is read.
        app.await(1500);
        assertEquals(album.getString(R.string.save_media), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new File(Utils.getSDRootDir() + "RAVVAR").list().length);
    }

    /** Taps a recommended card of the home screen (1 the first) and waits for its details. */
    private Activity openDetails(Activity main, int card) {
        // The home screen's first list with this id is the recommended one, whose cards are tapped
        // here.
        RecyclerView cards = ((SwipeRecyclerView) main.findViewById(R.id.swipeRecyclerView)).getRecyclerView();
        cards.scrollToPosition(card);
        // Scrolling and idling first lets the card's view holder exist, since
        // findViewHolderForAdapterPosition gives null for a position that is not laid out.
        app.idle(100);
        app.tap(cards.findViewHolderForAdapterPosition(card).itemView);
        // follow() opens the activity the tap started; the wait lets its server answers arrive.
        Activity details = app.follow();
        app.await(1500);
        return details;
    }

    private RecyclerView grid(Activity details) {
        // The details grid uses the same SwipeRecyclerView id as the home lists.
        return ((SwipeRecyclerView) details.findViewById(R.id.swipeRecyclerView)).getRecyclerView();
    }

    /** Pull to refresh. */
    private void refresh(Activity details) {
        ((SwipeRecyclerView) details.findViewById(R.id.swipeRecyclerView)).setRefreshing(true);
        // Setting the refresh state starts the reload; the wait lets its answer arrive.
        app.await(1000);
    }

    /** Taps an item of the screen's toolbar menu. */
    private void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        // The idle lets the menu action's UI work finish before the caller looks at toasts, popups
        // or dialogs.
        app.idle(100);
    }

    /** The resource of the favourite item's icon in the toolbar. */
    private static int star(Activity details) {
        // Robolectric's drawable shadow reports the resource the current icon was built from,
        // which tells the two star images apart.
        return shadowOf(((Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(R.id.details_collect).getIcon()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Ids of the session user's favourites on the server. */
    private List<Integer> favourites() {
        // The request goes through AppTest with the signed-in session, and its data is parsed as a
        // JSON object holding an items array.
        JSONArray items = JSON.parseObject(request(RequestBeanBuilder.newBuilder(null).setType(InfoType.POST_REQUEST)
                .setUrl(NetUrl.RQUEST_FAVORITE_LIST)).data.toString()).getJSONArray("items");
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Only each item's id is kept, so assertions compare plain id lists.
            ids.add(items.getJSONObject(i).getIntValue("id"));
        }
        return ids;
    }
}
