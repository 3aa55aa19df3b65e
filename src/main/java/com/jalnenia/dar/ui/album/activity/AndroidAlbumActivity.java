/*
 * Shows the media files found in NativeUnityBridge.MEDIA_PATH as a two-column grid that can switch
 * into a selection mode for deleting. onCreate must call initViews before initParams, because
 * initParams attaches the layout manager and GridAdapter to the RecyclerView that initViews
 * creates. The directory is scanned only once write-storage permission is granted. nailUrlList is
 * given to GridAdapter, and initData and onResume each change it and then call
 * notifyDataSetChanged. Clicks on the toolbar controls toggle selection mode and pass select-all
 * and delete on to the adapter.
 */
package com.jalnenia.dar.ui.album.activity;

import android.Manifest;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.album.widget.RecyclerViewWithEmpty;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.project.common.base.BaseActivity;
import com.project.library.permission.CheckPermListener;
import com.project.library.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AndroidAlbumActivity extends BaseActivity {

    private RecyclerViewWithEmpty mRecyclerView;
    private GridAdapter mGridAdapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imageview)
    ImageView imageview;
    @BindView(R.id.textview)
    TextView textview;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.emptyview)
    LinearLayout emptyview;
    /**
     * Holds full paths of .mp4 and .jpg files; initParams passes this same list object to
     * GridAdapter.
     */
    private ArrayList<String> nailUrlList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_album_layout);
        ButterKnife.bind(this);
        initViews();
        initParams();

        // initData runs only from onSucceed, so if permission is refused nothing is loaded and the
        // grid keeps its empty view.
        checkPermission(new CheckPermListener() {
            @Override
            public void onSucceed() {
                initData();
            }

            @Override
            public void onFailed(List<String> perms) {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void initViews() {
        // The grid is built in code and placed inside the R.id.recyclerView container, replacing
        // whatever views that layout already held.
        mRecyclerView = new RecyclerViewWithEmpty(this);
        View emptyView = findViewById(R.id.emptyview);
        mRecyclerView.setEmptyView(emptyView);
        LinearLayout container = (LinearLayout) findViewById(R.id.recyclerView);
        container.removeAllViews();
        container.addView(mRecyclerView);
        toolbar.setTitle(R.string.album);
        initToolbar(toolbar);
    }

    @Override
    protected void initParams() {
        super.initParams();
        //设置显示图像的布局列数
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        //设置 RecyclerView 管理器
        mRecyclerView.setLayoutManager(layoutManager);
        //设置 RecyclerView 适配器
        mGridAdapter = new GridAdapter(this, nailUrlList);
        mRecyclerView.setAdapter(mGridAdapter);
        //设置 RecyclerView 动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initData() {
        try {
            // mkdirs creates the directory on first use. Any exception during the scan is reported
            // to Bugly through CrashReport and printed, and the list keeps whatever was added
            // before it.
            File file = new File(NativeUnityBridge.MEDIA_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] subFile = file.listFiles();

            for (int i = 0; i < subFile.length; i++) {
                if (!subFile[i].isDirectory()) {
                    String filename = subFile[i].getName();
                    // The name is trimmed and lowercased only for this test, so "Clip.MP4" matches
                    // but is stored as MEDIA_PATH + "Clip.MP4"; no separator is put between the
                    // two parts.
                    if (filename.trim().toLowerCase().endsWith(".mp4") || filename.trim().toLowerCase().endsWith(".jpg")) {
                        nailUrlList.add(NativeUnityBridge.MEDIA_PATH + filename);
                    }
                }
            }
            mGridAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Missing files are collected first and removed afterwards, because removing from
        // nailUrlList while the for-each loop walks it would throw
        // ConcurrentModificationException.
        List<String> temp = new ArrayList<>();
        for (String s : nailUrlList) {
            if (!Utils.fileIsExists(s)) {
                temp.add(s);
            }
        }
        if (temp.size() > 0) {
            nailUrlList.removeAll(temp);//删除不存在的图片
            if (mGridAdapter != null)
                mGridAdapter.notifyDataSetChanged();
        }
        // When nothing is left to show, defaultView hides both selection-mode toggles and resets
        // the title.
        if (nailUrlList.size() == 0) {
            defaultView();
        }
    }

    /**
     * Calling setChecked from code does not fire the checkbox's click handler, so this unticks
     * select-all without calling setAllSelect on the adapter.
     */
    public void setNotAllStatus() {
        cbAll.setChecked(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(this).clearMemory();
    }

    @OnClick({R.id.imageview, R.id.textview, R.id.cb_all, R.id.tv_delete})
    public void onViewClicked(View view) {
        if (mGridAdapter != null) {
            switch (view.getId()) {
                // Enters selection mode: the bottom bar with select-all and delete appears, the
                // text view replaces this icon as the exit control, and the delete label is dimmed
                // to half-transparent white (alpha 0x80).
                case R.id.imageview:
                    relativeLayout.setVisibility(View.VISIBLE);
                    mGridAdapter.setIsShowCbox(true);
                    view.setVisibility(View.GONE);
                    textview.setVisibility(View.VISIBLE);
                    tvDelete.setTextColor(0x80ffffff);

                    toolbar.setTitle(R.string.favorites_select_project);
                    break;
                case R.id.textview:
                    relativeLayout.setVisibility(View.GONE);
                    mGridAdapter.setIsShowCbox(false);
                    view.setVisibility(View.GONE);
                    imageview.setVisibility(View.VISIBLE);
                    toolbar.setTitle(R.string.txt_my_album);
                    break;
                case R.id.cb_all:
                    // The CheckBox has already toggled by the time the click arrives, so isChecked
                    // gives the new state that goes to the adapter.
                    mGridAdapter.setAllSelect(cbAll.isChecked());
                    break;
                case R.id.tv_delete:
                    mGridAdapter.deleteBitmap();
                    break;
            }
        }
    }

    public void defaultView() {
        imageview.setVisibility(View.GONE);
        textview.setVisibility(View.GONE);
        toolbar.setTitle(R.string.txt_my_album);
    }

    //自定义 RecyclerView Item 间间隔
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;

            if (parent.getChildPosition(view) % 2 == 0) {
                outRect.left = 0;
            }
        }
    }
}
