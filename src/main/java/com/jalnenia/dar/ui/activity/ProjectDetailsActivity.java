/*
 * Shows one AR project: a header with name, author, view count, cover image and a collapsible
 * description, a two-column grid of tracking images, and toolbar actions for favoriting, a QR code
 * popup, cache clearing and web sharing. Input comes from the intent, either a full list item or
 * only a uniqid, and each onResume requests the project details by uniqid. Every request goes
 * through DataLoader with this activity as callback, and notifyMessage dispatches on the request
 * flag: 1 is details, 2 the first image page, 3 later pages, 4 and 5 favorite add and remove.
 * Details with a nonzero id set projectId and trigger the first image page, which sets mPage and
 * mPageCount for later loadMore calls. projectDetailsData, the server copy, gates the menu
 * actions, popup and AR launch.
 */
package com.jalnenia.dar.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.net.bean.ARProjectDetailsBean;
import com.jalnenia.dar.net.bean.MainDataBean;
import com.jalnenia.dar.net.bean.TrackingImageBean;
import com.jalnenia.dar.ui.adapter.TrackingImageAdapter;
import com.jalnenia.dar.ui.other.AppBarStateChangeListener;
import com.jalnenia.dar.ui.view.CircleImageView;
import com.jalnenia.dar.ui.view.RecGridSpacingItemDecoration;
import com.jalnenia.dar.ui.view.SwipeHeadRecyclerView;
import com.jalnenia.dar.ui.view.dialog.ShareDialog;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.project.common.base.BaseActivity;
import com.project.common.util.Util;
import com.project.common.util.ViewToImageUtil;
import com.project.library.constants.InfoType;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.data.DataCallback;
import com.project.library.net.data.DataLoadType;
import com.project.library.net.data.DataLoader;
import com.project.library.permission.CheckPermListener;
import com.project.library.ui.glide.transformations.CropCircleTransformation;
import com.project.library.ui.glide.transformations.RoundedCornersTransformation;
import com.project.library.util.FastJsonUtils;
import com.project.library.util.ThumbnailUtil;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class ProjectDetailsActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, DataCallback, SwipeHeadRecyclerView.OnLoadListener
    , View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.project_details_image)
    ImageView projectDetailsImage;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.swipeRecyclerView)
    SwipeHeadRecyclerView swipeHeadRecyclerView;
    @BindView(R.id.experience)
    Button experience;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    /**
     * The QR popup is built once in initPopupWindonw and reused for every show.
     */
    private PopupWindow mPopupWindow;
    private View popupView;
    private ImageView projectAuthorIv;
    /**
     * Views from the header layout inflated in initView, looked up by hand rather than bound by
     * ButterKnife.
     */
    private TextView projectDetailsTv, projectNameTv, projectAuthorTv, projectDetailsMore, trackingTipTv;
    private ImageView projectDetailsMoreIv;
    private TextView projectViewTimes;
    private View headerView;
    private RelativeLayout projectDetailsMoreRl;
    private TrackingImageAdapter adapter;
    /**
     * Whether the description is expanded. Each tap on projectDetailsMoreRl flips it.
     */
    private boolean isExpand = false;
    /**
     * The list backing the adapter. Flag 2 replaces its contents and flag 3 appends to it.
     */
    private ArrayList<TrackingImageBean.DataItem> mBean = new ArrayList<>();
    /**
     * Next image page to request. onResume and onRefresh reset it to 1, and each image response
     * sets it to the server's currentPage + 1.
     */
    private int mPage = 1;
    private UMShareAPI shareAPI;
    private LinearLayout mPopupShareView;
    /**
     * The item passed in the intent. It is null when the activity is opened with only
     * project_uniqid.
     */
    private MainDataBean.DataItem projectData;
    /**
     * Page count from the last first-page response. onLoadMore stops once mPage exceeds it.
     */
    private int mPageCount = 1;
    private ShareDialog dialog;
    private AlertDialog.Builder clearDialog;
    private String projectUniqid;
    private ARProjectDetailsBean projectDetailsData;
    /**
     * Stays 0 until the intent item or a details response supplies it. While it is 0, onRefresh
     * falls back to the uniqid.
     */
    private int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details);
        // On KitKat and later the status bar is made translucent so the collapsing cover image can
        // draw under it. From Lollipop on, its color is also set transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//5.0以下全透明
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) //5.0以上可着色
                getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));

        }
        // Binding must come before initView, which uses the bound toolbar, layouts and recycler
        // view.
        ButterKnife.bind(this);
        // The serializable item gives both id and uniqid. A project_uniqid extra, checked next,
        // overrides the uniqid when both are present.
        if (getIntent().hasExtra("projectData")) {
            projectData = (MainDataBean.DataItem) getIntent().getSerializableExtra("projectData");
            projectId = projectData.id;
            projectUniqid = projectData.uniqid;
        }
        if (getIntent().hasExtra("project_uniqid")) {
            projectUniqid = getIntent().getStringExtra("project_uniqid");
        }
        // Order matters: initView creates the header views that initParams fills and that
        // initListeners attaches to.
        initView();
        isShowBacking();
        initToolbar(toolbar);
        initParams();
        initListeners();
    }

    private void initView() {
        collapsingToolbarLayout.setTitle("");
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.parseColor("#333333"));
        toolbar.setTitle("");

        // Inflated without a parent and handed to the SwipeHeadRecyclerView, which shows it above
        // the image grid.
        headerView = getLayoutInflater().inflate(R.layout.project_details_header, null);
        projectNameTv = (TextView) headerView.findViewById(R.id.project_name_text);
        projectAuthorTv = (TextView) headerView.findViewById(R.id.project_author_text);
        projectAuthorIv = (ImageView) headerView.findViewById(R.id.author_iamge);
        projectDetailsTv = (TextView) headerView.findViewById(R.id.project_details_text);

        projectDetailsMoreRl = (RelativeLayout) headerView.findViewById(R.id.project_details_more_rl);
        projectDetailsMore = (TextView) headerView.findViewById(R.id.project_details_more);
        projectDetailsMoreIv = (ImageView) headerView.findViewById(R.id.project_details_more_iv);
        projectViewTimes = (TextView) headerView.findViewById(R.id.project_view_times);
        trackingTipTv = (TextView) headerView.findViewById(R.id.tracking_tip_tv);

        swipeHeadRecyclerView.setHeaderView(headerView);
        // Two columns. The spacing decoration is given the same span count of 2.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        swipeHeadRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager);
        swipeHeadRecyclerView.getRecyclerView().addItemDecoration(new RecGridSpacingItemDecoration(this, 2, 15, true));
        // The popup and share dialog are created once here, so later menu taps only fill and show
        // them.
        initPopupWindonw();
        dialog = new ShareDialog(this);

    }

    @Override
    protected void initParams() {
        super.initParams();

        // Fills the header from the intent item at once, before any network reply. When
        // projectData is null, notifyMessage fills the header from the details response instead.
        if (projectData != null) {
            projectViewTimes.setText(Util.formatViewCount(this, projectData.viewCount));
            projectNameTv.setText(projectData.name);
            if (projectData.author != null) {
                projectAuthorTv.setText(projectData.author.username);
                Glide.with(this).load(projectData.author.picture).placeholder(R.mipmap.user_portrait).error(R.mipmap.user_portrait).centerCrop().transform(new CropCircleTransformation(this)).into(projectAuthorIv);
            }
            // "JalneNia_" is 9 characters and "RAVVAR_" is 7, so substring drops exactly the
            // prefix. Both checks run in order, so "JalneNia_RAVVAR_x" ends as "x". The trimmed
            // text is written back into projectData, which the expand handler later shows.
            if (projectData.description.startsWith("JalneNia_")) {
                projectData.description = projectData.description.substring(9);
            }
            if (projectData.description.startsWith("RAVVAR_")) {
                projectData.description = projectData.description.substring(7);
            }
            projectDetailsTv.setText(projectData.description);
            // The background color shows around the stub placeholder while the cover loads. The
            // request's own centerCrop applies to the loaded image.
            projectDetailsImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            projectDetailsImage.setBackgroundColor(getResources().getColor(R.color.default_item_icon));
            // DiskCacheStrategy.SOURCE caches the original download rather than the resized
            // result.
            Glide.with(this).load(projectData.coverPicture).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.icon_stub).error(R.mipmap.icon_stub).dontAnimate().centerCrop().into(projectDetailsImage);

            // Waits for layout to decide whether the description overflows, then shows or hides
            // the expand row.
            tvOverFlowed(projectDetailsTv, projectDetailsMoreRl);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        toolbar.setOnMenuItemClickListener(this);
        projectDetailsMoreRl.setOnClickListener(this);
        // The adapter shares mBean, so notifyDataSetChanged after each edit to mBean refreshes the
        // grid.
        adapter = new TrackingImageAdapter(this, mBean);
        swipeHeadRecyclerView.setAdapter(adapter);
        swipeHeadRecyclerView.setOnLoadListener(this);
        // Shows the refresh indicator while the first request from onResume runs. notifyMessage
        // and notifyError both call complete() to end it.
        swipeHeadRecyclerView.setRefreshing(true);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Expanded: white icons over the cover and no title. Collapsed: the title comes
                // from projectData, else from projectDetailsData, and the icons are tinted
                // 0xff5097FF. Any other state clears the title.
                if (state == State.EXPANDED) {
                    ThumbnailUtil.tintDrawable(toolbar.getNavigationIcon(), ColorStateList.valueOf(Color.WHITE));
                    ThumbnailUtil.tintDrawable(toolbar.getOverflowIcon(), ColorStateList.valueOf(Color.WHITE));
                    toolbar.setTitle("");
                    collapsingToolbarLayout.setTitle("");
                } else if (state == State.COLLAPSED) {//折叠状态
                    if (projectData != null) {
                        toolbar.setTitle(projectData.name);
                    } else if (projectData == null && projectDetailsData != null) {
                        toolbar.setTitle(projectDetailsData.name);
                    }
                    ThumbnailUtil.tintDrawable(toolbar.getOverflowIcon(), ColorStateList.valueOf(0xff5097FF));
                    ThumbnailUtil.tintDrawable(toolbar.getNavigationIcon(), ColorStateList.valueOf(0xff5097FF));
                } else {
                    toolbar.setTitle("");
                    collapsingToolbarLayout.setTitle("");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen resets paging and reloads details by uniqid. A details reply
        // with a nonzero id then reloads the first image page too.
        mPage = 1;
        loadData(projectUniqid);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Expanding shows the server description if it has loaded, else the intent copy, with
            // 1000 max lines so the whole text fits. Collapsing goes back to 3 lines.
            case R.id.project_details_more_rl:
                if (!isExpand) {// 点击展开
                    if (projectDetailsData != null) {
                        projectDetailsTv.setText(projectDetailsData.description);
                    } else {
                        projectDetailsTv.setText(projectData.description);
                    }
                    projectDetailsTv.setMaxLines(1000);
                    projectDetailsMore.setText(getResources().getString(R.string.hide_details));
                    projectDetailsMoreIv.setImageResource(R.mipmap.details_more2);
                    isExpand = true;
                } else {// 点击收起
                    projectDetailsTv.setMaxLines(3);
                    projectDetailsMore.setText(getResources().getString(R.string.expand_details));
                    projectDetailsMoreIv.setImageResource(R.mipmap.details_more);
                    isExpand = false;
                }
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Needs a login. canFavorite true sends an add (flag 4) and false sends a remove (flag
            // 5), both with projectId. Before details load, the tap does nothing.
            case R.id.details_collect:
                if (!SessionContext.isLogin()) {
                    CustomToast.show(getResources().getString(R.string.please_login), Toast.LENGTH_SHORT);
                    return true;
                }
                if (projectDetailsData != null) {
                    if (projectDetailsData.canFavorite) {
                        collectionProject(projectId);
                    } else {
                        cancelCollection(projectId);
                    }
                }
                break;
            // The popup shows server-only fields such as qrcodeUrl, so it opens only after details
            // have loaded.
            case R.id.details_qrcode:                   //二维码分享
                if (projectDetailsData != null) {
                    showPopupWindonw();
                } else {
                    CustomToast.show(getString(R.string.unity_tip_net_error), Toast.LENGTH_SHORT);
                }
                MobclickAgent.onEvent(this, "ProjectDetails_Click_QRCode");
                break;
            // On confirm, deletes two folders under unityCache. For uniqid "abc" these are
            // "unityCache/abc" and "unityCache/abc_RES".
            case R.id.details_clear:                    //清除缓存
                clearDialog = new AlertDialog.Builder(this);
                clearDialog.setTitle(null).setMessage(getResources().getString(R.string.clear_cache_tip));
                clearDialog.setPositiveButton(getResources().getString(R.string.clear_now), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        File file = new File(Utils.getFolderDir("unityCache/" + projectUniqid));
                        Util.deleteSDCardFolder(file);
                        File file2 = new File(Utils.getFolderDir("unityCache/" + projectUniqid + "_RES"));
                        Util.deleteSDCardFolder(file2);
                        CustomToast.show(getString(R.string.clear_success), Toast.LENGTH_SHORT);
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), null);
                clearDialog.create();
                clearDialog.show();
                break;
            // Needs network and loaded details. It opens the share dialog as type 2 with the
            // project's shareUrl.
            case R.id.details_share:                   //其他分享，只是简单分享一个网页
                if (Util.isNetworkConnected(this)) {
                    if (projectDetailsData != null) {
                        dialog.builder().setType(2).setSubTitle(projectDetailsData.name).setShareText(getResources().getString(R.string.share_web_context));
                        dialog.setUrl(projectDetailsData.shareUrl).setHideTip(true).hideView();
                        dialog.show();
                    }
                    MobclickAgent.onEvent(this, "ProjectDetails_Click_Share");
                } else {
                    CustomToast.show(getResources().getString(R.string.dialog_tip_net_error), Toast.LENGTH_SHORT);
                }
                break;
        }
        // Every item, including unmatched ids, is reported as handled.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The favorite icon follows canFavorite, but only when the user is logged in and details
        // are present. supportInvalidateOptionsMenu after flags 4 and 5 reruns this method.
        if (projectDetailsData != null) {
            if (SessionContext.isLogin()) {
                if (projectDetailsData.canFavorite) {
                    menu.findItem(R.id.details_collect).setIcon(R.mipmap.collect_normal);
                } else {
                    menu.findItem(R.id.details_collect).setIcon(R.mipmap.collect_pressed);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        if (menu != null) {
            // Reflectively calls MenuBuilder's setOptionalIconsVisible so overflow items show
            // their icons. This runs only for that exact class, and any failure is swallowed so
            // the menu still opens without icons.
            if(menu.getClass() == MenuBuilder.class){
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible",boolean.class);
                    m.setAccessible(true);
                    m.invoke(menu,true);
                }catch (Exception e){
                }
            }
        }
        return super.onPrepareOptionsPanel(view, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_projectdetails, menu);

        return true;
    }

    private void initPopupWindonw() {
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        // The popup takes 4/5 of the screen width and 5/6 of its height, e.g. 1080x1920 gives
        // 864x1600. The final true makes it focusable.
        int width = display.getWidth();
        int height = display.getHeight();
        popupView = getLayoutInflater().inflate(R.layout.dialog_qr_code, null);
        mPopupShareView = (LinearLayout) popupView.findViewById(R.id.popup_share_view);
        mPopupWindow = new PopupWindow(popupView, width * 4 / 5, height * 5 / 6, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());  // 要为popWindow设置一个背景才有效设置了 popWindow 弹出窗体的背景
        mPopupWindow.setAnimationStyle(R.style.AnimPopupWindow);
        //设置屏幕透明度
        mPopupWindow.setOnDismissListener(new PopupDismissListener());
    }

    /**
     * 设置添加屏幕的背景透明背景
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Dims the whole window. Exactly 1 clears FLAG_DIM_BEHIND and any other value sets it. The
        // popup uses 0.5 when shown, and its dismiss listener restores 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    private void showPopupWindonw() {
        // Each show binds a new holder to the same popupView, which attaches fresh click listeners
        // to the share and save rows.
        ViewHolder viewHolder = new ViewHolder(popupView);
        if (projectDetailsData != null) {
            viewHolder.userPorjectName.setText(projectDetailsData.name);
            viewHolder.userPorjectDes.setText(projectDetailsData.description);
            if (projectDetailsData.author != null) {
                viewHolder.userName.setText(projectDetailsData.author.username);
                Glide.with(this).load(projectDetailsData.author.picture).error(R.mipmap.user_portrait).centerCrop().into(viewHolder.userImage);
            }
            Glide.with(this).load(projectDetailsData.qrcodeUrl).centerCrop().into(viewHolder.qrCodeIamge);
            // The cover is center-cropped, then its corners are rounded with radius 10 and margin
            // 0.
            Glide.with(this).load(projectDetailsData.coverPicture).bitmapTransform(new CenterCrop(this), new RoundedCornersTransformation(this, 10, 0)).into(viewHolder.popwindowsCover);
        }
        // Centered over the decor view, after which the window behind is dimmed.
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
    }

    /**
     * Flag 1 details request by numeric id, used by onRefresh once projectId is known. The path is
     * REQUEST_ARPRIJECTS followed by the id.
     */
    private void loadData(int id) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(1).setType(InfoType.GET_REQUEST);
        StringBuilder path = new StringBuilder();
        path.append(NetUrl.REQUEST_ARPRIJECTS).append(id);

        builder.setUrl(path.toString());
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET_CACHE);
    }

    /**
     * The same flag 1 request keyed by uniqid. onResume and onRefresh use it while projectId is 0.
     */
    private void loadData(String uid) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(1).setType(InfoType.GET_REQUEST);
        StringBuilder path = new StringBuilder();
        path.append(NetUrl.REQUEST_ARPRIJECTS).append(uid);

        builder.setUrl(path.toString());
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET_CACHE);
    }

    /**
     * Flag 2 is always page 1 with 150 items per page, and may be served from cache.
     */
    private void loadPhotoData(int id) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(2).setType(InfoType.GET_REQUEST);
        StringBuilder path = new StringBuilder();
        path.append(NetUrl.REQUEST_DISTINGIUSH_PIC);
        path.append("?id=").append(id)
                .append("&per-page=").append("150")
                .append("&page=").append(1);

        builder.setUrl(path.toString());
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET_CACHE);
    }

    /**
     * Next page of tracking images: flag 3, 150 per page as the first, at page mPage, never cached.
     */
    private void loadMore(int id) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(3).setType(InfoType.GET_REQUEST);
        StringBuilder path = new StringBuilder();
        path.append(NetUrl.REQUEST_DISTINGIUSH_PIC);
        path.append("?id=").append(id)
                .append("&per-page=").append("150")
                .append("&page=").append(mPage);

        builder.setUrl(path.toString());
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET_NEVER_SAVE);
    }

    /**
     * Flag 4 POST with the project id in the body. Its reply sets canFavorite false.
     */
    private void collectionProject(int id) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(4).setType(InfoType.POST_REQUEST);
        builder.setUrl(NetUrl.RQUEST_FAVORITE).addBody("id", id);
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET_NEVER_SAVE);
    }

    /**
     * Flag 5 POST. Its reply sets canFavorite true.
     */
    private void cancelCollection(int id) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(5).setType(InfoType.POST_REQUEST);
        builder.setUrl(NetUrl.RQUEST_FAVORITE_DELETE).addBody("id", id);
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET_NEVER_SAVE);
    }

    @Override
    public void onRefresh() {
        // Prefers the numeric id and falls back to the uniqid. If neither is known, nothing is
        // requested.
        mPage = 1;
        if (projectId > 0) {
            loadData(projectId);
        } else if (!TextUtils.isEmpty(projectUniqid)) {
            loadData(projectUniqid);
        }
    }

    @Override
    public void onLoadMore() {
        if (swipeHeadRecyclerView != null) {
            // Stops once mPage passes mPageCount. For example, pageCount 1 with mPage set to 2 by
            // the first page means 2 > 1, so no request. Otherwise it requests page mPage and ends
            // the loading indicator at once. New items appear when the flag 3 reply arrives.
            if (mPage > mPageCount) {
                swipeHeadRecyclerView.onNoMore(getString(R.string.data_loaded));
            } else {
                loadMore(projectId);
                swipeHeadRecyclerView.stopLoadingMore();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void preExecute(ResponseData request) {
    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {
        // Every reply ends the refresh indicator first, whatever its flag.
        swipeHeadRecyclerView.complete();
        if (request.flag == 1) {
            projectDetailsData = FastJsonUtils.parseObject(response.data.toString(), ARProjectDetailsBean.class);
            if (projectDetailsData.author != null) {
                Glide.with(this).load(projectDetailsData.author.picture).placeholder(R.mipmap.user_portrait).error(R.mipmap.user_portrait).centerCrop().transform(new CropCircleTransformation(this)).into(projectAuthorIv);
            }
            // A nonzero id replaces projectId and projectUniqid and starts the first image page.
            // With id 0 no images are requested.
            if (projectDetailsData.id != 0) {
                projectId = projectDetailsData.id;
                projectUniqid = projectDetailsData.uniqid;
                loadPhotoData(projectId);
            }

            // Same prefix trimming as initParams, applied to the server copy whether or not
            // projectData came with the intent, as the expand handler prefers the server copy.
            if (projectDetailsData.description.startsWith("JalneNia_")) {
                projectDetailsData.description = projectDetailsData.description.substring(9);
            }
            if (projectDetailsData.description.startsWith("RAVVAR_")) {
                projectDetailsData.description = projectDetailsData.description.substring(7);
            }

            // The header is filled from the server copy only when no intent item filled it in
            // initParams.
            if (projectData == null && projectDetailsData != null) {
                projectViewTimes.setText(Util.formatViewCount(this, projectDetailsData.viewCount));
                projectNameTv.setText(projectDetailsData.name);
                if (projectDetailsData.author != null) {
                    projectAuthorTv.setText(projectDetailsData.author.username);
                }
                projectDetailsTv.setText(projectDetailsData.description);
                projectDetailsImage.setBackgroundColor(getResources().getColor(R.color.default_item_icon));
                Glide.with(this).load(projectDetailsData.coverPicture).placeholder(R.mipmap.icon_stub).error(R.mipmap.icon_stub).centerCrop().dontAnimate().into(projectDetailsImage);

                tvOverFlowed(projectDetailsTv, projectDetailsMoreRl);
            }
        } else if (request.flag == 2) {
            // The first page replaces the list. Items with trackImageHide 1 are left out but make
            // the tracking tip visible.
            mBean.clear();
            TrackingImageBean temp = FastJsonUtils.parseObject(response.data.toString(), TrackingImageBean.class);
            // Page 1 in the reply makes mPage 2, the next page for loadMore.
            mPage = temp._meta.currentPage + 1;
            for (TrackingImageBean.DataItem dataItem : temp.items) {
                if (dataItem.trackImageHide != 1) {
                    mBean.add(dataItem);
                } else {
                    trackingTipTv.setVisibility(View.VISIBLE);
                }
            }

            adapter.notifyDataSetChanged();
            mPageCount = temp._meta.pageCount;
            // mPage 2 means this was page 1. Fewer than 20 visible items, e.g. 12, shows the
            // loaded message so no more pages are asked for.
            if (mPage == 2 && mBean.size() < 20) {
                swipeHeadRecyclerView.onNoMore(getString(R.string.data_loaded));
            }
            // An empty list hides the footer entirely.
            if (mBean.size() == 0) {
                swipeHeadRecyclerView.hideFooterView();
                swipeHeadRecyclerView.onNoMore("");
            }
        } else if (request.flag == 3) {
            // Later pages append to the list, with the same hidden-item handling as flag 2.
            swipeHeadRecyclerView.displayFooterView();
            TrackingImageBean temp = FastJsonUtils.parseObject(response.data.toString(), TrackingImageBean.class);
            mPage = temp._meta.currentPage + 1;
            for (TrackingImageBean.DataItem dataItem : temp.items) {
                if (dataItem.trackImageHide != 1) {
                    mBean.add(dataItem);
                } else {
                    trackingTipTv.setVisibility(View.VISIBLE);
                }
            }
            adapter.notifyDataSetChanged();

        } else if (request.flag == 4) {
            // canFavorite true means the project is not yet a favorite. It drives the menu icon in
            // onPrepareOptionsMenu, asked for again after each flip, and the add or remove choice
            // in onMenuItemClick.
            projectDetailsData.canFavorite = false;
            supportInvalidateOptionsMenu();
            CustomToast.show(getResources().getString(R.string.collect_success), Toast.LENGTH_SHORT);
        } else if (request.flag == 5) {
            // Reverses flag 4: the project is no longer a favorite, and the menu icon is
            // refreshed.
            projectDetailsData.canFavorite = true;
            supportInvalidateOptionsMenu();
            CustomToast.show(getResources().getString(R.string.collect_cancelled), Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {
        // Any failure ends refreshing and stops further loading. The toast shows the network error
        // text for ConnectException, otherwise the response message or an empty string.
        swipeHeadRecyclerView.complete();
        swipeHeadRecyclerView.onNoMore("");
        // A null response is replaced by an empty one so a message can be set on it.
        if (response == null)
            response = new ResponseData();
        if (e != null && e instanceof ConnectException) {
            response.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            response.message = response != null && response.message != null ? response.message : "";
        }
        CustomToast.show(response);
    }

    private void tvOverFlowed(final TextView textView, final View view) {
        // Line counts are only known after layout, so the check runs in a global layout callback.
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {
                // Removed first so each call to tvOverFlowed checks only once.
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                Layout layout = textView.getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    // An ellipsis on the last line means text was cut, so the expand row is shown.
                    if (lines > 0) {
                        // 获取tv已显示和未显示文本的总数与显示的所有数的差
                        if (layout.getEllipsisCount(lines - 1) > 0) {
                            // 获取的是省略的字符数量
                            view.setVisibility(View.VISIBLE);
                        } else {
                            // Without an ellipsis, the full text width is compared with three view
                            // widths, matching the collapsed 3 lines. Text 2000 px wide in a 600
                            // px view gives 2000 >= 1800, so the row shows; 1500 px hides it.
                            double viewWidth = textView.getWidth();
                            double textWidth = textView.getPaint().measureText(textView.getText().toString());
                            if (textWidth >= 3 * viewWidth) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    @OnClick(R.id.experience)
    public void onViewClicked() {
        // Needs network and loaded details. It opens the AR view with the server uniqid, tracking
        // mode and share URL.
        if (Util.isNetworkConnected(this)) {
            if (projectDetailsData != null) {
                NativeUnityBridge.openARProject(this, projectDetailsData.uniqid, projectDetailsData.appTrackingMode, projectDetailsData.shareUrl);
                MobclickAgent.onEvent(this, "ProjectDetails_Click_PlayAR");
            } else {
                CustomToast.show(getResources().getString(R.string.unity_tip_net_error), Toast.LENGTH_SHORT);
            }
        } else {
            CustomToast.show(getResources().getString(R.string.dialog_tip_net_error), Toast.LENGTH_SHORT);
        }
    }

    //将二维码弹窗生成图片，用于分享或保存
    public void capture(final View view, final boolean share) {
        // Asks for WRITE_EXTERNAL_STORAGE. On grant, renders mPopupShareView to an image 5/6 of
        // the screen width on a 0xfff8f8f8 background.
        checkPermission(new CheckPermListener() {
            @Override
            public void onSucceed() {
                ViewToImageUtil.generateImage(mPopupShareView, Utils.mScreenWidth * 5 / 6, 0xfff8f8f8, new ViewToImageUtil.OnImageSavedCallback() {
                    @Override
                    public void onFinishCallback(String path) {
                        // Sharing opens the dialog as type 0 with the rendered file. Saving only
                        // shows a toast here.
                        if (share) {
                            File file = new File(path);
                            dialog
                                    .builder()
                                    .setType(0)
                                    .setSubTitle(projectDetailsData.name)
                                    .setShareText(getResources().getString(R.string.share_qr_code_context));
                            dialog.setImageFile(file);
                            dialog.show();
                            // Marks the image file for deletion when the VM exits, not right away.
                            file.deleteOnExit();
                        } else {
                            CustomToast.show(getResources().getString(R.string.save_media), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void getBitmapCallback(final Bitmap bitmap) {
                        // When sharing, the dialog's save action writes the rendered bitmap to the
                        // gallery. A null bitmap makes it do nothing.
                        if (share) {
                            dialog.setOnSaveListener(new ShareDialog.OnSaveListener() {
                                @Override
                                public void onSave() {
                                    if (bitmap != null) {
                                        ThumbnailUtil.saveImageToGallery(ProjectDetailsActivity.this, bitmap);
                                        CustomToast.show(getResources().getString(R.string.save_media), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onFailed(List<String> perms) {
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Holds the QR popup's views, filled by the generated ViewBinding each time showPopupWindonw
     * builds one.
     */
    class ViewHolder {
        @BindView(R.id.popwindows_cover)
        ImageView popwindowsCover;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_porject_name)
        TextView userPorjectName;
        @BindView(R.id.user_porject_des)
        TextView userPorjectDes;
        @BindView(R.id.qr_code_iamge)
        ImageView qrCodeIamge;
        @BindView(R.id.user_image)
        CircleImageView userImage;
        @BindView(R.id.popup_share)
        RelativeLayout popupShare;
        @BindView(R.id.popup_save)
        RelativeLayout popupSave;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Maps the share row to capture with share true and the save row to capture with share
         * false. Exceptions are logged and swallowed so a tap cannot crash the activity.
         */
        @OnClick({R.id.popup_share, R.id.popup_save})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.popup_share:
                    try {
                        capture(popupView, true);
                    } catch (Exception e) {
                        Log.d("abc","1:"+e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                case R.id.popup_save:
                    try {
                        capture(popupView, false);
                    } catch (Exception e) {
                        Log.d("abc","2:"+e.getMessage());
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the navigation icon tint back to grey on the way out.
        if (toolbar != null) {
            ThumbnailUtil.tintDrawable(toolbar.getNavigationIcon(), ColorStateList.valueOf(0xffA4A4A5));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share library so share flows started from the dialog
        // can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
