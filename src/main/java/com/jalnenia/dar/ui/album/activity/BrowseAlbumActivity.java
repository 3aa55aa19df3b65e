/*
 * Shows a full-screen, swipeable gallery of the image or video paths passed in the Intent, with a
 * "current/total" counter, printing for images, deleting for local items and sharing through
 * ShareDialog. mPosition is the shared cursor: the pager listener keeps it current, and delete,
 * print, share and UploadTask all read mPicsDatas at that index. Sharing runs in two stages. The
 * toolbar menu prepares and shows the dialog, and the platform the user picks then starts
 * UploadTask, which fills the dialog with a share URL from the server.
 */
package com.jalnenia.dar.ui.album.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.print.PrintHelper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.ui.album.utils.ResourceHelper;
import com.jalnenia.dar.ui.view.dialog.ShareDialog;
import com.jalnenia.dar.unity.UploadFileUtils;
import com.project.common.base.BaseActivity;
import com.project.library.algo.Md5Util;
import com.project.library.net.bean.ResponseData;
import com.project.library.permission.CheckPermListener;
import com.project.library.util.NetworkUtil;
import com.project.library.util.StringUtil;
import com.project.library.util.ThumbnailUtil;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseAlbumActivity extends BaseActivity implements View.OnClickListener {


    private ViewPager mViewPager;
    private ArrayList<String> mPicsDatas;
    private int mPosition;
    private GalleryPagerAdapter galleryPagerAdapter;

    private TextView tvCenterTitle;

    private ImageView ivDown;
    /**
     * Shown only while the current page is not a video, as decided by gonePrinter.
     */
    private ImageView ivPrinter; //打印

    private ImageView ivDelete; //删除

    private String mPath;
    private boolean isLocalPic;
    private ShareDialog dialog;
    /**
     * Set by gonePrinter for the current page and read by the share menu to choose between the
     * picture dialog and the screen-recording dialog.
     */
    private boolean isVideo;
    private String imageUrl;

    public Toolbar toolbar;
    private String thumbUrl;
    private String shareUrl;
    /**
     * Platform picked in the dialog; stored before UploadTask starts and read in onPostExecute.
     */
    private SHARE_MEDIA shareMedia;
    private String shareTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, so the no-title and
        // fullscreen flags come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_browse_album);
        initViews();
        initParams();
        initListeners();
    }

    @Override
    protected boolean isShowBacking() {
        return false;
    }

    @Override
    protected void initViews() {
        // These views are looked up by resource name through ResourceHelper rather than by R
        // fields; onClick matches clicks against the same names.
        mViewPager = (ViewPager) findViewById(ResourceHelper.getInstance(this).getId("gallery_viewpager"));
        ivDown = (ImageView) findViewById(ResourceHelper.getInstance(this).getId("iv_down"));
        ivPrinter = (ImageView) findViewById(ResourceHelper.getInstance(this).getId("iv_printer"));
        tvCenterTitle = (TextView) findViewById(ResourceHelper.getInstance(this).getId("tv_center_title"));
        ivDelete = (ImageView) findViewById(ResourceHelper.getInstance(this).getId("iv_delete"));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar(toolbar);

        dialog = new ShareDialog(this);
        // Choosing a platform stores it and starts a new UploadTask each time, so every share goes
        // through the server check again.
        dialog.setOnCallbackListener(new ShareDialog.OnCallbackListener() {
            @Override
            public void onCallback(SHARE_MEDIA media) {
                shareMedia = media;
                new UploadTask().execute();
            }
        });
    }


    @Override
    protected void initParams() {
        // Any exception while reading the extras or building the pager is printed, and setup stops
        // at that point.
        try {
            mPicsDatas = getIntent().getStringArrayListExtra("data");
            mPosition = getIntent().getIntExtra("position", 0);
            // Items default to local when the extra is absent, which keeps the delete button
            // visible.
            isLocalPic = getIntent().getBooleanExtra("isLocalPic", true);

            mViewPager.measure(0, 0);
            mViewPager.setPageMargin(50);                //设置page间间距，自行根据需求设置
            galleryPagerAdapter = new GalleryPagerAdapter(this, mPicsDatas, isLocalPic);
            mViewPager.setAdapter(galleryPagerAdapter);

            mViewPager.setCurrentItem(mPosition);
            // The counter is one-based: position 0 in a list of 5 shows "1/5".
            tvCenterTitle.setText((mPosition + 1) + "/" + mPicsDatas.size());

            // gonePrinter both sets the printer button's visibility and returns whether the page
            // is a video.
            isVideo = gonePrinter(mPicsDatas.get(mPosition));

            if (!isLocalPic) {
                ivDelete.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_album, menu);
        return true;
    }

    @Override
    protected void initListeners() {

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.action_share:
                        if (!isVideo) {
                            // Images read the path at mPosition when the menu is clicked, so the
                            // dialog always refers to the page on screen.
                            imageUrl = mPicsDatas.get(mPosition);
                            dialog.builder().setSubTitle(getResources().getString(R.string.share_title)).
                                    setShareText(getResources().getString(R.string.share_tracking_context));
                            if (isLocalPic) {
                                dialog.hideView();
                            } else {
                                dialog.showView();
                            }
                            // 网络图片与本地图片使用不同的分享类型
                            if (imageUrl.startsWith("http")) {
                                // Paths starting with "http" go to the dialog as type 1 with a
                                // URL; anything else is treated as a local file with type 0.
                                dialog.setType(1).setImageUrl(imageUrl);
                            } else {
                                dialog.setType(0).setImageFile(new File(imageUrl));
                            }

                            dialog.show();
                            // Saving loads the image as a Bitmap through Glide, which accepts both
                            // URLs and local paths, then asks for write permission and only then
                            // writes it to the gallery and shows the save_media toast.
                            dialog.setOnSaveListener(new ShareDialog.OnSaveListener() {
                                @Override
                                public void onSave() {
                                    MobclickAgent.onEvent(BrowseAlbumActivity.this, "MarkerScan_Click_Download");
                                    if (!TextUtils.isEmpty(imageUrl)) {
                                        Glide.with(BrowseAlbumActivity.this)
                                                .load(imageUrl)
                                                .asBitmap()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                        checkPermission(new CheckPermListener() {
                                                            @Override
                                                            public void onSucceed() {
                                                                ThumbnailUtil.saveImageToGallery(BrowseAlbumActivity.this, resource);
                                                                CustomToast.show(getResources().getString(R.string.save_media), Toast.LENGTH_SHORT);
                                                            }

                                                            @Override
                                                            public void onFailed(List<String> perms) {

                                                            }
                                                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                    }
                                                });
                                    }
                                }
                            });

                        } else {
                            // Videos use dialog type 4 with the screen-recording text and get no
                            // save listener.
                            dialog.builder().setType(4)
                                    .setSubTitle(getResources().getString(R.string.share_title))
                                    .setShareText(getResources().getString(R.string.share_screen_recording))
                                    .hideView().show();
                        }
                        break;
                }
                return true;
            }
        });

        ivDown.setOnClickListener(this);
        ivPrinter.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mPosition in step with the visible page and refreshes the counter and the
                // video flag for that page.
                mPosition = position;
                StringBuilder sb = new StringBuilder();
                sb.append(position + 1).append("/").append(mPicsDatas.size());
                tvCenterTitle.setText(sb.toString());
                isVideo = gonePrinter(mPicsDatas.get(position));
                if (!isLocalPic) {
                    ivDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        ResourceHelper reHelper = ResourceHelper.getInstance(this);
        if (viewId == reHelper.getId("iv_delete")) {

            // Deletes the file on disk through Utils.deleteSDCardFolder, then drops its entry.
            // mPosition is left unchanged, so the counter is rebuilt from that same index and the
            // new size.
            if (mPicsDatas.size() != 0) {
                Utils.deleteSDCardFolder(new File(mPicsDatas.get(mPosition)));

                mPicsDatas.remove(mPosition);
                galleryPagerAdapter.notifyDataSetChanged();

                // When the last item is removed, the counter shows "0/0" and the activity closes.
                if (mPicsDatas.size() == 0) {
                    tvCenterTitle.setText("0/0");
                    finish();
                } else {
                    tvCenterTitle.setText((mPosition + 1) + "/" + mPicsDatas.size());
                }
            }

        } else if (viewId == reHelper.getId("iv_printer")) {
            //打印图片
            if (mPicsDatas != null && mPicsDatas.size() != 0) {
                // Glide decodes the current item to a Bitmap in the background, and print runs
                // only once it is ready.
                Glide.with(this)
                        .load(mPicsDatas.get(mPosition))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                print(bitmap);
                            }
                        });
            }
        } else if (viewId == reHelper.getId("tv_right_title_layout")) {
            // Without a network connection, this shows the txt_network_tip toast and returns.
            if (!NetworkUtil.isNetworkAvailable()) {
                String netstr = getString(ResourceHelper.getInstance(this).getStringId("txt_network_tip"));
                Toast.makeText(BrowseAlbumActivity.this, netstr,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if (mPicsDatas != null && mPicsDatas.size() != 0) {
                String url = mPicsDatas.get(mPosition);
            }
        }
    }


    /**
     * 打印图片
     */
    private void print(Bitmap bitmap) {
        PrintHelper printHelper = new PrintHelper(this);
        // SCALE_MODE_FIT scales the whole bitmap to fit the page, keeping its aspect ratio; "Print
        // Bitmap" is the job name passed to the print system.
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printHelper.printBitmap("Print Bitmap", bitmap);
    }

    /**
     * 根据视频或图片判断是否显示打印按钮，返回是否为视频
     */
    private boolean gonePrinter(String path) {
        boolean vid = false;
        String suffix = path.substring(path.lastIndexOf(".") + 1);
        if (suffix.equals("mp4") || suffix.equals("3gp")) {
            //视频
            ivPrinter.setVisibility(View.GONE);
            vid = true;
        } else {
            //图片
            ivPrinter.setVisibility(View.VISIBLE);
            vid = false;
        }
        return vid;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the Umeng share SDK so it can finish a share that opened another
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs off the main thread: checks the server for a file with the same MD5, uploads it if none
     * is found, and returns the server's JSON text for onPostExecute.
     */
    public class UploadTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... params) {
            String ret = null;
            if (isCancelled()) {
                return ret;
            }
            String md5 = null;
            String path = mPicsDatas.get(mPosition);
            String uniqid = null;
            try {
                // An optional id sits between the last "@" and the last "$" in the path, so
                // ".../x@abc$1.mp4" gives "abc". If this throws, the MD5 step below is skipped too
                // and md5 stays null.
                if (path.contains("@") && path.contains("$")) {
                    uniqid = path.substring(path.lastIndexOf("@") + 1, path.lastIndexOf("$"));
                }
                md5 = Md5Util.getFileMD5(new File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A synchronous request to CHECK_FILE_URL supplies the base URL in response.path, and
            // the MD5 is added to it as an "&md5=" query parameter.
            RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(
                    BrowseAlbumActivity.this);
            builder.setUrl(NetUrl.CHECK_FILE_URL);

            ResponseData response = builder.syncRequest();
            String url = response.path;
            ret = UploadFileUtils.doGet(url + "&md5=" + md5, null);

            // 请求失败时最多重试两次
            for (int i = 0; (ret == null && i < 2); i++) {
                ret = UploadFileUtils.doGet(url + "&md5=" + md5, null);
            }

            // exist stays false unless the reply parses and holds data.exist true, so an empty or
            // unreadable reply leads to an upload.
            boolean exist = false;
            if (ret != null && ret.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(ret);
                    JSONObject data = jsonObject.getJSONObject("data");
                    exist = data.getBoolean("exist");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (!exist) {
                // type is "video" for mp4 and 3gp and null otherwise; StringUtil.doEmpty is
                // applied to uniqid before it is sent. The upload reply replaces ret, while a file
                // already on the server returns the check reply unchanged.
                String suffix = path.substring(path.lastIndexOf(".") + 1);
                String type = null;
                if (suffix.equals("mp4") || suffix.equals("3gp")) {
                    //视频
                    type = "video";
                }
                ret = UploadFileUtils.uploadFile(new File(path), UploadFileUtils.getUrl(BrowseAlbumActivity.this, NetUrl.UPLOAD_URL),
                        new String[]{"type", "md5", "uniqid"},
                        new String[]{type, md5, StringUtil.doEmpty(uniqid)});

            }

            return ret;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                // On code 200, the share URL, thumbnail and title from data are put into the
                // dialog before shareVideo sends them to the stored platform. Any other code shows
                // the server's message as a toast if it is not empty.
                if (code == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    shareUrl = data.optString("url");
                    thumbUrl = data.optString("thumb");
                    shareTitle = data.optString("title");
                    dialog.setUrl(shareUrl);// 分享地址
                    dialog.setSubTitle(shareTitle);
                    // optString returns an empty string for a missing thumb, and it is turned into
                    // null here before it reaches the dialog.
                    if (TextUtils.isEmpty(thumbUrl)) {
                        dialog.setThumbUrl(null);
                    } else {
                        dialog.setThumbUrl(thumbUrl);// 缩略图地址
                    }
                    dialog.shareVideo(shareMedia);
                    dialog.resetView();
                } else {
                    String message = jsonObject.getString("message");
                    if (message != null && message.length() > 0) {
                        Toast.makeText(BrowseAlbumActivity.this, message,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
