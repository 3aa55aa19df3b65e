/*
 * Runs the main screen: a toolbar with search and QR scan, a ViewPager of tab fragments, and a
 * bottom navigation that shows home, opens the public AR project, or overlays the user-center view
 * in the content frame. During creation it registers for EventBus messages and sends requests
 * through DataLoader, each tagged with a flag (1 config, 2 version check, 3 user info, 4 project
 * detail). DataLoader answers through notifyMessage and notifyError, which branch on that flag.
 * EventBus messages keep the user view in step with SessionContext, and a region switch rebuilds
 * URLs, clears the session and restarts the activity.
 */
package com.jalnenia.dar.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.net.bean.ARProjectDetailsBean;
import com.jalnenia.dar.net.bean.Country;
import com.jalnenia.dar.net.bean.UpdateBean;
import com.jalnenia.dar.net.bean.UserInfoBean;
import com.jalnenia.dar.ui.adapter.SimpleFragmentPagerAdapter;
import com.jalnenia.dar.ui.fragment.UserProjectFragment;
import com.jalnenia.dar.ui.view.dialog.PortraitDialog;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.user.view.UserCenterView;
import com.project.common.base.BaseActivity;
import com.project.common.util.ActivityUtil;
import com.project.common.util.Util;
import com.project.library.app.AppContext;
import com.project.library.app.MessageEvent;
import com.project.library.constants.InfoType;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.data.DataCallback;
import com.project.library.net.data.DataLoadType;
import com.project.library.net.data.DataLoader;
import com.project.library.permission.CheckPermListener;
import com.project.library.util.FastJsonUtils;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.StringUtil;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.zxing.activity.CaptureActivity;

import java.net.ConnectException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements DataCallback {

    @BindView(R.id.navigation)
    BottomNavigationView navigation;
    @BindView(R.id.main_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    /**
     * Its last page is cast to UserProjectFragment on logout, so that fragment must stay last in
     * the adapter.
     */
    private SimpleFragmentPagerAdapter pagerAdapter;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search)
    RelativeLayout search;

    /**
     * The bottom item to show as selected. The dashboard item never updates it, so onPause
     * reselects this item and the highlight leaves the dashboard once the screen pauses.
     */
    private int lastSelectedId = R.id.navigation_home;
    /**
     * Shown by adding it to the content frame and hidden by removing it; the toolbar is hidden
     * while it shows.
     */
    private UserCenterView userView;
    private UserInfoBean userInfo;
    /**
     * Project id from a deep link, overwritten by the server's uniqid once the detail arrives; the
     * not-found toast appends it.
     */
    private String projectId;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true marks the item selected; an unknown id returns false and the
            // selection stays.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    toolbar.setVisibility(View.VISIBLE);
                    // Removing a view that is not a child has no effect, so this works whether or
                    // not the user center is showing.
                    content.removeView(userView);
                    lastSelectedId = R.id.navigation_home;
                    return true;
                case R.id.navigation_dashboard:
                    // lastSelectedId stays unchanged here, so onPause moves the highlight back;
                    // without a network only a toast appears.
                    if (Util.isNetworkConnected(MainActivity.this)) {
                        NativeUnityBridge.openARProject(MainActivity.this, NetUrl.PUBLIC_PROJECT_ID, null, null);
                    } else {
                        CustomToast.show(getResources().getString(R.string.dialog_tip_net_error), Toast.LENGTH_SHORT);
                    }
                    return true;
                case R.id.navigation_notifications:
                    if (userView == null) {
                        userView = new UserCenterView(MainActivity.this);
                    }
                    // Removing first keeps addView from throwing when the view already has this
                    // frame as parent, as when onPause reselects this item.
                    content.removeView(userView);
                    content.addView(userView);
                    userView.cacheFileSize();
                    toolbar.setVisibility(View.GONE);
                    lastSelectedId = R.id.navigation_notifications;
                    return true;
            }
            return false;
        }

    };

    @Override
    protected void onPause() {
        super.onPause();
        // setSelectedItemId runs the listener again for that item, so its layout changes are
        // reapplied too.
        navigation.setSelectedItemId(lastSelectedId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        isShowBacking();
        initToolbar(toolbar);
        // Views and adapter must exist before initParams, whose request results and EventBus
        // events write to userView and pagerAdapter.
        initView();
        initListener();
        initParams();
        initCountry();
    }

    @Override
    protected boolean isShowBacking() {
        return false;
    }

    private void initView() {
        // Created eagerly so onResume, event handlers and the flag 3 result find a view before the
        // user tab is ever opened.
        userView = new UserCenterView(MainActivity.this);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), MainActivity.this);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager keeps one page on each side by default; with three pages a limit of 2 keeps
        // every page alive from any position, so fragments are not rebuilt on tab switches.
        if (pagerAdapter.getCount() == 3) {
            viewPager.setOffscreenPageLimit(2);
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initListener() {
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        lastSelectedId = R.id.navigation_home;
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) { // 各个本地图标点击菜单事件
                    case R.id.action_qr_code:
                        // The scanner opens only once camera permission is granted; a denial
                        // reaches the empty onFailed and nothing happens.
                        checkPermission(new CheckPermListener() {
                            @Override
                            public void onSucceed() {
                                MobclickAgent.onEvent(MainActivity.this, "AppMain_Click_QRScan");
                                Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailed(List<String> deniedList) {

                            }
                        }, Manifest.permission.CAMERA);
                        break;
                }

                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user center reapplies the current language on each resume, not only at creation.
        if (userView != null) {
            userView.switchLanguage();
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        // Registered once per instance and unregistered in onDestroy; EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);
        // Config and version checks go out on every creation, including the restart after a region
        // switch.
        loadData();
        Utils.initScreenSize(this);
        // Fetched only with a session; the flag 3 result stores the profile and binds userView.
        if (SessionContext.isLogin()) {
            requsetUserInfo();
        }
        getScheme();
        // Uses the cached session user, which the flag 3 result may later replace; a null user
        // leaves crash reports without an id.
        UserInfoBean userInfoBean = SessionContext.getUserInfo();
        if (null != userInfoBean) {
            CrashReport.setUserId(String.valueOf(userInfoBean.id));
        }
    }

    private void getScheme() {
        // A stored deep-link URI. For "openProject", the project is fetched first (flag 4) and
        // then opened in AR. For "openProjectDetail", the detail screen opens directly.
        // The link is handled once: a later MainActivity (back from AR, a restart) finds it cleared.
        String data = SharedPreferenceUtil.getInstance().getString("scheme");
        if (!StringUtil.isEmpty(data)) {
            SharedPreferenceUtil.getInstance().setString("scheme", "");
            Uri uri = Uri.parse(data);
            if (uri.getHost().equals("openProject")) {
                // Kept so notifyError can name the project if the lookup fails.
                String uid = uri.getQueryParameter("projectId");
                projectId = uid;
                requsetDetail(uid);
            } else if (uri.getHost().equals("openProjectDetail")) {
                String uid = uri.getQueryParameter("projectId");
                Intent intent = new Intent(this, ProjectDetailsActivity.class);
                intent.putExtra("project_uniqid", uid);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @OnClick({R.id.search})
    public void onViewClicked() {
        MobclickAgent.onEvent(this, "AppMain_Click_Search");
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so handlers can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.messageType) {
            // Sent on both login and logout: a session user means login, null means logout.
            case LOGIN_LOGOUT:
                userInfo = SessionContext.getUserInfo();
                if (userInfo != null) {
                    userView.onBindData(userInfo);
                } else {
                    userView.cleanUserInfo();
                    // The cast needs UserProjectFragment as the adapter's last page; any other
                    // fragment there throws ClassCastException.
                    UserProjectFragment fragment = (UserProjectFragment) pagerAdapter.getItem(pagerAdapter.getCount() - 1);
                    fragment.clearData();
                }
                break;
            case MODIFIY_HEAD_NICKNAME:
                userInfo = SessionContext.getUserInfo();
                if (userInfo != null) {
                    userView.setUesrName(userInfo);
                }
                break;
            case RESET_USERINFO:
                // The new access token is also copied into the "user_token" preference.
                userInfo = SessionContext.getUserInfo();
                if (userInfo != null) {
                    userView.onBindData(userInfo);
                    SharedPreferenceUtil.getInstance().setString("user_token", userInfo.accessToken);
                }
                break;
            case UESR_PROJECT:
                // Returns to home with the last pager page, the UserProjectFragment page, in
                // front.
                toolbar.setVisibility(View.VISIBLE);
                content.removeView(userView);
                lastSelectedId = R.id.navigation_home;
                navigation.setSelectedItemId(lastSelectedId);
                // ViewPager clamps an index past the end, so with 3 pages getCount() gives 3 and
                // the pager lands on index 2, the last page.
                viewPager.setCurrentItem(pagerAdapter.getCount());
                break;
            case REGIONAL_SWITCH:
                // Order matters: URLs are rebuilt for the new region before the cache list is
                // refilled from NetUrl.CACHE_URLS, and the session and cookie token are cleared so
                // the old region's login does not carry over.
                navigation.setSelectedItemId(R.id.navigation_home);
                NetUrl.initUrl();
                //重置缓存配置
                DataLoader.getInstance().mCacheUrls.clear();
                Collections.addAll(DataLoader.getInstance().mCacheUrls, NetUrl.CACHE_URLS);

                SessionContext.cleanUserInfo();
                AppContext.cleanCookieToken();
                NativeUnityBridge.unityInit(this);
                // The same intent restarts this activity; the new instance runs onCreate and
                // resends its startup requests with the new URLs, while the old one unregisters in
                // onDestroy.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
                break;
            case EXIT_APP:
                moveTaskToBack(true);
                ActivityUtil.exit();
                break;
        }
    }

    /**
     * Sends two GET requests straight from the network: flag 1 for the config and flag 2 for the
     * latest version. With a version name of 1.2.0 the second URL ends in
     * ?type=android&versionName=1.2.0.
     */
    public void loadData() {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(1)
                .setType(InfoType.GET_REQUEST);
        builder.setUrl(NetUrl.CONFIG + "");
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET);

        String versonName = Utils.getVersion(this, getPackageName());
        RequestBeanBuilder builder2 = RequestBeanBuilder.newBuilder(this);
        builder2.setFlage(2)
                .setType(InfoType.GET_REQUEST);
        StringBuilder path = new StringBuilder();
        path.append(NetUrl.LATEST_VERSION)
                .append("?type=android")
                .append("&versionName=" + versonName);
        builder2.setUrl(path.toString());
        DataLoader.getInstance().loadData(this, builder2.syncRequest(), DataLoadType.FROM_NET);
    }

    private void requsetUserInfo() {
        // Flag 3 request for the signed-in user's profile, fetched from the network.
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(3)
                .setType(InfoType.GET_REQUEST);
        builder.setUrl(NetUrl.REQUEST_USER_INFO + "");
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET);
    }

    private void requsetDetail(String id) {
        // Flag 4 request: the id is appended directly, so id "abc" gives REQUEST_ARPRIJECTS +
        // "abc". Unlike the other requests it uses FROM_NET_CACHE.
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(4)
                .setType(InfoType.GET_REQUEST);
        StringBuilder path = new StringBuilder();
        path.append(NetUrl.REQUEST_ARPRIJECTS)
                .append(id);
        builder.setUrl(path.toString());
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET_CACHE);
    }


    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {
        // Branches on the flag each request was built with; flags other than 1 to 4 are ignored.
        // Exceptions thrown here, such as JSON errors, propagate to the caller.
        if (request.flag == 1) {
            // Only the HotKey value is kept, as "general_config"; optString yields an empty string
            // when the key is missing.
            if (response != null && response.data != null) {
                JSONObject json = new JSONObject(response.data.toString());
                String data = json.optString("HotKey");
                SharedPreferenceUtil.getInstance().setString("general_config", data);
            }
        } else if (request.flag == 2) {
            // Kept in a field because updateDialog and its button handlers read it later.
            bean = FastJsonUtils.parseObject(response.data.toString(), UpdateBean.class);
            int mVersionCode = Utils.getVersionCode(this, getPackageName());
            // Shown only for a newer build: server code 12 against installed version code 11 opens
            // the dialog, while 11 or lower does not.
            if (bean.code > mVersionCode) {
                updateDialog();
            }
        } else if (request.flag == 3) {
            // The user object sits under a "data" key inside the response data; getJSONObject
            // throws if it is missing, and nothing is stored.
            JSONObject json = new JSONObject(response.data.toString());
            JSONObject data = json.getJSONObject("data");
            UserInfoBean temp = FastJsonUtils.parseObject(data.toString(), UserInfoBean.class);
            SessionContext.setUserInfo(temp);
            userView.onBindData(temp);
        } else if (request.flag == 4) {
            ARProjectDetailsBean projectDetailsData = JSON.parseObject(response.data.toString(), ARProjectDetailsBean.class);
            // The server's uniqid replaces the deep-link id and is what Unity receives, along with
            // the tracking mode and share URL.
            projectId = projectDetailsData.uniqid;
            NativeUnityBridge.openARProject(this, projectDetailsData.uniqid, projectDetailsData.appTrackingMode, projectDetailsData.shareUrl);
        }
    }

    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {
        // Only project-detail failures are shown; failures of flags 1 to 3 pass silently.
        if (request.flag == 4) {
            // Server code 30000 gets a project-not-found toast ending with the requested id; a
            // connection failure gets the generic network message instead of the server's.
            if (response.code == 30000) {
                CustomToast.show(getString(R.string.project_not_exist) + projectId, Toast.LENGTH_SHORT);
            } else if (e != null && e instanceof ConnectException) {
                response.message = getResources().getString(R.string.dialog_tip_net_error);
                CustomToast.show(response);
            } else {
                CustomToast.show(response);
            }
        }
    }

    /**
     * Set by the flag 2 result and read when the dialog is built and when its update button is
     * pressed.
     */
    private UpdateBean bean;

    private void updateDialog() {
        // Joins message lines with newlines and none at the end: ["Fix A", "Fix B"] gives "Fix
        // A\nFix B"; an empty list leaves the message blank.
        String msg = "";
        for (int i = 0; i < bean.message.size(); i++) {
            if (i == bean.message.size() - 1) {
                msg += bean.message.get(i);
            } else {
                msg += bean.message.get(i) + "\n";
            }
        }
        // Zero allows postponing with a second button; the dialog cannot be cancelled, so a button
        // must be pressed.
        if (bean.mandatoryUpdate == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
                    .setTitle(R.string.app_updata_title)
                    .setMessage(msg)
                    .setPositiveButton(R.string.app_updata_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The download URL opens through ACTION_VIEW, leaving it to whichever
                            // app handles the link.
                            Uri uri = Uri.parse(bean.download);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                    }).setNegativeButton(R.string.app_updata_next, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false);
            builder.show();
        } else {
            // Any non-zero value: only the update button, and the app exits right after the
            // download link is handed off.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
                    .setTitle(R.string.app_updata_title)
                    .setMessage(msg)
                    .setPositiveButton(R.string.app_updata_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse(bean.download);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                            ActivityUtil.exit();
                        }
                    }).setCancelable(false);
            builder.show();
        }
    }

    /**
     * Finds the device's country in the resource arrays and stores it as "location_country". Each
     * CountryCodes entry is split on commas: part 1 must equal the locale's country code and part
     * 2 must start the Chinese name. Chinese and English lists are read at the same index, so they
     * must stay parallel; every match overwrites the preference, leaving the last match, and no
     * match leaves it untouched.
     */
    private void initCountry() {
        String[] countryList = getResources().getStringArray(R.array.country_code_list_ch);
        String[] countryList_en = getResources().getStringArray(R.array.country_code_list_en);
        String[] countryCode = getResources().getStringArray(R.array.CountryCodes);
        String countryShort = Locale.getDefault().getCountry();
        for (String entry : countryCode) {
            String[] parts = entry.split(",");
            if (countryShort.equals(parts[1])) {
                for (int i = 0; i < countryList.length; i++) {
                    // Items are "name*number": "Name*123" gives countryName "Name" and
                    // countryNumber "123"; the English item supplies only its name.
                    String[] name = countryList[i].split("\\*");
                    String[] name_en = countryList_en[i].split("\\*");
                    if (name[0].startsWith(parts[2])) {
                        Country co = new Country();
                        co.countryName = name[0];
                        co.countryNumber = name[1];
                        co.countryNameEn = name_en[0];
                        SharedPreferenceUtil.getInstance().setString("location_country", JSON.toJSONString(co));
                    }
                }
            }
        }
    }

    /**
     * Ignored when the user cancelled. A gallery or camera pick first goes to cropping, whose
     * result later arrives under RESULT_REQUEST_CODE and is uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case PortraitDialog.IMAGE_REQUEST_CODE:
                    // 从相册返回的数据
                    // 得到图片的全路径
                    userView.portraitDialog.startPhotoZoom(data.getData());
                    break;
                // The crop source is the dialog's stored pick URI, not anything in data.
                case PortraitDialog.CAMERA_REQUEST_CODE:
                    // 从相机返回的数据

                    userView.portraitDialog.startPhotoZoom(userView.portraitDialog.getPickPathUri());
                    break;
                case PortraitDialog.RESULT_REQUEST_CODE: // 因无法获取setOutInt这里除不走通过data.getData()方法拿取数据

                    userView.uploadPic(userView.portraitDialog.getCropOutFile());
                    // After uploadPic returns, the camera file is deleted if the dialog holds one
                    // that still exists.
                    if (userView.portraitDialog.getPickCameraFile() != null && userView.portraitDialog.getPickCameraFile().exists()) {
                        userView.portraitDialog.getPickCameraFile().delete();
                    }
                    break;
            }
        }

    }


    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    long exitTime = 0;

    @Override
    public void onBackPressed() {

        // Two presses within 2000 ms exit: a press at 10000 ms sets exitTime, a second at 11500 ms
        // (gap 1500) exits, while one at 12500 ms (gap 2500) only shows the toast again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            CustomToast.show(getString(R.string.app_exit), Toast.LENGTH_SHORT);
            exitTime = System.currentTimeMillis();
        } else {
            moveTaskToBack(true);
            ActivityUtil.exit();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initParams, so a finished instance, such as the one
        // replaced on a region switch, gets no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
