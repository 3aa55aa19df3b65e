package com.jalnenia.dar.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.net.bean.MainDataBean;
import com.jalnenia.dar.net.bean.UserInfoBean;
import com.jalnenia.dar.ui.fragment.UserProjectFragment;
import com.jalnenia.dar.ui.view.SwipeRecyclerView;
import com.jalnenia.dar.ui.webview.WebViewActivity;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;
import com.jalnenia.dar.user.activity.LoginActivity;
import com.jalnenia.dar.user.activity.SignUpActivity;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen from the start against the replacement server: start-up loads, update check,
 * deep links, the project tabs and banner, the AR cache in the user center, exit.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class MainActivityTest extends AppTest {

    /** J06: the start saves the server's search tags and, signed in, refreshes the stored user. */
    @Test
    public void startLoadsConfigAndRefreshesUser() {
        UserInfoBean user = signIn("alice", "demo1234");
        user.username = "old name";
        SessionContext.setUserInfo(user);
        Activity main = startHome("zh");
        assertEquals("Dinosaur,Space,Ocean,Museum,Robot,熊猫", SharedPreferenceUtil.getInstance().getString("general_config"));
        assertEquals("alice", SessionContext.getUserInfo().username);
        openUserCenter(main);
        assertEquals("alice", text(main.findViewById(R.id.user_name)));
    }

    /** J07: the server's version 2 is newer than the installed 1: the update dialog lists its notes; "now" opens the download. */
    @Test
    public void updateDialogOpensTheDownload() {
        startHome("zh");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Faster project loading\nShare AR videos with friends\nBug fixes", text(dialog.findViewById(android.R.id.message)));
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        app.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent download = app.nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(NetUrl.API_HOST_WWW + "/download.html", download.getDataString());
    }

    /**
     * J08: a deep link to a project opens it in AR after its lookup; one to project details opens
     * them directly; an unknown project toasts (the later links stored by a new launch, read by a new home).
     */
    @Test
    public void deepLinksOpenTheirProject() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        startHome("zh", link("raavar://openProject?projectId=p0004"));
        Intent ar = app.nextStarted();
        assertEquals(UnityPlayerActivity.class.getName(), ar.getComponent().getClassName());
        assertEquals("p0004", ar.getStringExtra("id"));

        linkHome("jalnenia://openProjectDetail?projectId=p0003");
        Intent details = app.nextStarted();
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p0003", details.getStringExtra("project_uniqid"));

        Activity main = linkHome("jalnenia://openProject?projectId=p0999");
        assertEquals(main.getString(R.string.project_not_exist) + "p0999", ShadowToast.getTextOfLatestToast());
    }

    /**
     * J09: the recommended tab shows the banner and the server's ranked projects (prefix stripped),
     * scrolling to the end loads page 2, and a card opens its details. Writes the home screen PNG.
     */
    @Test
    public void recommendedListPagesAndOpensDetails() throws IOException {
        MainActivity main = (MainActivity) startHome("zh");
        app.idle(2000);
        RecyclerView list = list(main, 0);
        assertEquals(1 + 20 + 1, list.getAdapter().getItemCount());
        assertEquals(3, bannerPager(main).getAdapter().getCount());
        View third = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Project 7 Space Station", text(third.findViewById(R.id.item_project_name)));
        assertTrue(text(third.findViewById(R.id.item_project_des)).startsWith("Dock a shuttle"));
        assertTrue(app.screen(main, "home").length() > 0);

        list.scrollToPosition(21);
        app.await(1000);
        assertEquals(1 + 22 + 1, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        app.idle(100);
        app.tap(list.findViewHolderForAdapterPosition(1).itemView);
        MainDataBean.DataItem item = (MainDataBean.DataItem) app.nextStarted().getSerializableExtra("projectData");
        assertEquals("p0001", item.uniqid);
    }

    /** J10: banner slides open the web page, the AR project or the project details their URLs name. */
    @Test
    public void bannerSlidesOpenTheirLinks() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = (MainActivity) startHome("zh");
        ViewPager banner = bannerPager(main);
        tapSlide(banner, 0);
        Intent page = app.nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(NetUrl.API_HOST_WWW + "/event-spring.html", page.getStringExtra("url"));
        tapSlide(banner, 1);
        Intent ar = app.nextStarted();
        assertEquals(UnityPlayerActivity.class.getName(), ar.getComponent().getClassName());
        assertEquals("p0004", ar.getStringExtra("id"));
        tapSlide(banner, 2);
        assertEquals("p0001", app.nextStarted().getStringExtra("project_uniqid"));
    }

    /** J11: the hot tab lists the most viewed projects first, 20 a page, and a card opens its details. */
    @Test
    public void hotListOpensDetails() {
        MainActivity main = (MainActivity) startHome("zh");
        selectTab(main, 1);
        RecyclerView list = list(main, 1);
        assertEquals(20 + 1, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Project 15 City Map", text(first.findViewById(R.id.item_project_name)));
        app.tap(first);
        Intent details = app.nextStarted();
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p0015", ((MainDataBean.DataItem) details.getSerializableExtra("projectData")).uniqid);
    }

    /**
     * J13: signed out, my projects asks to sign up or log in; signed in, it
     * lists the user's own projects, and a card opens its details.
     */
    @Test
    public void myProjectsAskToSignInThenListOwnProjects() {
        MainActivity main = (MainActivity) startHome("zh");
        selectTab(main, 2);
        View page = page(main, 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_un_login).getVisibility());
        app.tap(page.findViewById(R.id.tv_signup));
        assertEquals(SignUpActivity.class.getName(), app.nextStarted().getComponent().getClassName());
        app.tap(page.findViewById(R.id.tv_login));
        assertEquals(LoginActivity.class.getName(), app.nextStarted().getComponent().getClassName());

        signIn("alice", "demo1234");
        selectTab(main, 0);
        selectTab(main, 2);
        assertEquals(View.GONE, page.findViewById(R.id.view_un_login).getVisibility());
        RecyclerView list = list(main, 2);
        assertEquals(7 + 1, list.getAdapter().getItemCount());
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("alice", text(card.findViewById(R.id.item_poroject_user)));
        app.tap(card);
        assertEquals("alice", ((MainDataBean.DataItem) app.nextStarted().getSerializableExtra("projectData")).author.username);
    }

    /** J60: the user center shows the size of the AR cache, and clearing it empties the folder. */
    @Test
    public void userCenterShowsAndClearsArCache() throws IOException {
        MainActivity main = (MainActivity) startHome("zh");
        File project = new File(Utils.getFolderDir("unityCache"), "p0001");
        project.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(project, "scene.bundle"))) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        openUserCenter(main);
        app.await(500);
        TextView size = main.findViewById(R.id.user_center_clear_cache_text);
        assertEquals("2M", text(size));

        app.tap(main.findViewById(R.id.user_center_clear_cache_ll));
        app.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        app.await(500);
        assertEquals(main.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
        assertEquals("0M", text(size));
        assertFalse(project.exists());
    }

    /**
     * J62: back once toasts the exit hint, a second back within 2 s leaves the app, also within a
     * second of my projects' first page.
     */
    @Test
    public void backTwiceExits() {
        signIn("alice", "demo1234");
        MainActivity main = (MainActivity) startHome("zh");
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(2).select();
        app.await(500);
        assertEquals(7 + 1, list(main, 2).getAdapter().getItemCount());
        main.onBackPressed();
        assertEquals(main.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        app.destroy(main);
        app.idle(1500);
    }

    /**
     * Tab rule (SimpleFragmentPagerAdapter): Language "" or zh gives recommended, hot, my projects;
     * en gives recommended, my projects; any other value all four, newest (J12) included.
     */
    @Test
    public void tabsFollowTheLanguage() {
        String[] languages = {"", "zh", "en", "fr"};
        int[][] tabs = {{R.string.recommend, R.string.hot, R.string.project}, {R.string.recommend, R.string.hot, R.string.project},
                {R.string.recommend, R.string.project}, {R.string.recommend, R.string.hot, R.string.newest, R.string.project}};
        for (int i = 0; i < languages.length; i++) {
            SharedPreferenceUtil.getInstance().setString("Language", languages[i]);
            MainActivity main = (MainActivity) app.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            TabLayout tabLayout = main.findViewById(R.id.main_tab_layout);
            assertEquals(languages[i], tabs[i].length, tabLayout.getTabCount());
            for (int t = 0; t < tabs[i].length; t++) {
                assertEquals(main.getString(tabs[i][t]), String.valueOf(tabLayout.getTabAt(t).getText()));
            }
            assertTrue(pager(main).getItem(tabs[i].length - 1) instanceof UserProjectFragment);
        }
    }

    /**
     * Paging rule: the next page is asked while currentPage + 1 &lt;= pageCount (hot: 30 projects, 2
     * pages), then the footer says all is loaded; a first page under 20 items (alice's 7) has no more.
     */
    @Test
    public void pagingStopsAtThePageCount() {
        MainActivity main = (MainActivity) startHome("zh");
        selectTab(main, 1);
        RecyclerView list = list(main, 1);
        list.scrollToPosition(20);
        app.await(1000);
        assertEquals(30 + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(30);
        app.await(500);
        assertEquals(30 + 1, list.getAdapter().getItemCount());
        assertTrue(showsText(list, main.getString(R.string.data_loaded)));

        signIn("alice", "demo1234");
        selectTab(main, 2);
        RecyclerView own = list(main, 2);
        assertEquals(7 + 1, own.getAdapter().getItemCount());
        own.scrollToPosition(7);
        app.await(500);
        assertTrue(showsText(own, main.getString(R.string.data_loaded)));
    }

    /**
     * My projects' empty and no-network views: a new user's list is empty; a refresh without network
     * toasts and shows the no-network view, whose retry (network back) loads the list again.
     */
    @Test
    public void myProjectsEmptyAndOfflineViews() {
        signUp("t6" + System.nanoTime() + "@example.com", null, "secret12");
        MainActivity main = (MainActivity) startHome("zh");
        selectTab(main, 2);
        View page = page(main, 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.project_list_is_empty).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SwipeRecyclerView swipe = page.findViewById(R.id.swipeRecyclerView);
        swipe.setRefreshing(true);
        app.await(500);
        assertEquals(main.getString(R.string.dialog_tip_net_error), ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.getRecyclerView().isShown());
        shadowOf(cm).setActiveNetworkInfo(online);
        app.tap(findText(swipe, main.getString(R.string.unity_try_again)));
        app.await(500);
        assertTrue(swipe.getRecyclerView().isShown());
        assertEquals(View.VISIBLE, page.findViewById(R.id.project_list_is_empty).getVisibility());
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /** A launch with the link (Splash stores it, then asks for the AR screen, which is running), then a new home screen. */
    private Activity linkHome(String uri) {
        app.launch(link(uri));
        app.idle(300);
        app.nextStarted();
        Activity main = app.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        app.await(1000);
        return main;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static FragmentPagerAdapter pager(MainActivity main) {
        return (FragmentPagerAdapter) main.viewPager.getAdapter();
    }

    private static View page(MainActivity main, int tab) {
        return pager(main).getItem(tab).getView();
    }

    private static RecyclerView list(MainActivity main, int tab) {
        return ((SwipeRecyclerView) page(main, tab).findViewById(R.id.swipeRecyclerView)).getRecyclerView();
    }

    /** The banner's pages (ConvenientBanner's pager) in the recommended list's header. */
    private static ViewPager bannerPager(MainActivity main) {
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_view)).getChildAt(0);
    }

    /** Selects a tab as a tap on it does, then lets its first load arrive. */
    private void selectTab(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(tab).select();
        app.await(1000);
        app.idle(1000);
    }

    /** Shows the slide at position and taps it. */
    private void tapSlide(ViewPager banner, int position) {
        banner.setCurrentItem(position, false);
        app.idle(100);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                app.tap(banner.getChildAt(i));
            }
        }
    }

    private static boolean showsText(View view, String text) {
        View found = findText(view, text);
        return found != null && found.isShown();
    }

    /** The view under root showing the text, or null. */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
