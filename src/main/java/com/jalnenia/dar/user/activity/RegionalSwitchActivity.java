/*
 * Lets the user choose between two regions, saved under the preference key regional_choice as "zh"
 * or "en", with "zh" used when nothing is stored. A right-hand drawable on its text view marks the
 * current choice. Choosing the other region asks logged-in users to confirm first; then switchZH
 * or switchEN moves the marker, starts a background task that deletes the dataCache folder, and
 * saves the new value. The task shows a progress dialog while it runs, and on success it posts a
 * REGIONAL_SWITCH event and closes the screen.
 */
package com.jalnenia.dar.user.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.ui.view.dialog.RegionHelpDialog;
import com.project.common.base.BaseActivity;
import com.project.common.util.Util;
import com.project.library.app.MessageEvent;
import com.project.library.constants.MessageType;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.TextDrawableUtil;
import com.project.library.util.Utils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class RegionalSwitchActivity extends BaseActivity {

    @BindView(R.id.iv_question)
    ImageView ivQuestion;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_china)
    TextView tvChina;
    @BindView(R.id.tv_other)
    TextView tvOther;
    /**
     * Copy of the stored preference; the click handlers compare against it, so tapping the region
     * already chosen does nothing.
     */
    private String mRegional;
    private CleanCacheTask asyncTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regional_switch);
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.regional_choice);
        initToolbar(toolbar);

        // Any stored value other than "zh", including "en", puts the marker on the other row.
        mRegional = SharedPreferenceUtil.getInstance().getString("regional_choice", "zh");
        if (mRegional.equals("zh")) {
            TextDrawableUtil.setTextDrawableRight(tvChina, R.mipmap.switch_language);
            tvOther.setCompoundDrawables(null, null, null, null);
        } else {
            TextDrawableUtil.setTextDrawableRight(tvOther, R.mipmap.switch_language);
            tvChina.setCompoundDrawables(null, null, null, null);
        }
    }

    @OnClick({R.id.iv_question, R.id.tv_china, R.id.tv_other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_question:
                RegionHelpDialog dialog = new RegionHelpDialog(this);
                dialog.show();
                break;
            case R.id.tv_china:
                // Already on "zh": no dialog and no cache cleaning.
                if (!mRegional.equals("zh")) {
                    // logged-in users confirm the switch first
                    if (SessionContext.isLogin()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(getResources().getString(R.string.region_tips_text_select_tips));
                        builder.setPositiveButton(getResources().getString(R.string.tip_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                switchZH();
                            }
                        }).setNegativeButton(getResources().getString(R.string.tip_cancel), null).show();
                    } else {
                        // Logged-out users switch at once, with no dialog.
                        switchZH();
                    }
                }
                break;

            case R.id.tv_other:
                // Mirrors the China branch for "en".
                if (!mRegional.equals("en")) {
                    if (SessionContext.isLogin()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(getResources().getString(R.string.region_tips_text_select_tips));
                        builder.setPositiveButton(getResources().getString(R.string.tip_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                switchEN();
                            }
                        }).setNegativeButton(getResources().getString(R.string.tip_cancel), null).show();
                    } else {
                        switchEN();
                    }
                }
                break;
        }
    }

    public void switchZH() {
        TextDrawableUtil.setTextDrawableRight(tvChina, R.mipmap.switch_language);
        tvOther.setCompoundDrawables(null, null, null, null);
        // The task runs asynchronously and its onPostExecute can only run after this method
        // returns, so the preference below is always written before the REGIONAL_SWITCH event is
        // posted.
        cleanCache();
        SharedPreferenceUtil.getInstance().setString("regional_choice", "zh");
        mRegional = "zh";
    }

    public void switchEN() {
        TextDrawableUtil.setTextDrawableRight(tvOther, R.mipmap.switch_language);
        tvChina.setCompoundDrawables(null, null, null, null);

        cleanCache();
        SharedPreferenceUtil.getInstance().setString("regional_choice", "en");
        mRegional = "en";
    }

    public void cleanCache() {
        // A new task every time, because one AsyncTask instance can run only once; the field keeps
        // the latest.
        asyncTask = new CleanCacheTask();
        asyncTask.execute();
    }

    public class CleanCacheTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // When a task is cancelled, AsyncTask calls onCancelled rather than onPostExecute, so
            // this null result never reaches onPostExecute.
            if (isCancelled()) {
                return null;
            }
            try {
                File cacheDir = new File(Utils.getFolderDir("dataCache"));
                Util.deleteFolderFile(cacheDir);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the deletion starts; onPostExecute removes it
            // whatever the result.
            showProgressDialog(null);
        }

        @Override
        protected void onPostExecute(Boolean isClear) {
            super.onPostExecute(isClear);
            removeProgressDialog();
            if (isClear) {
                // Other listeners hear about the region change only after the cache is gone; then
                // this screen closes.
                EventBus.getDefault().post(new MessageEvent(MessageType.REGIONAL_SWITCH));
                finish();
            }
        }

    }
}
