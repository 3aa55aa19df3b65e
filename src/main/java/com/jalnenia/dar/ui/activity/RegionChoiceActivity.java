/*
 * Lets the user pick between the China region and the other region, and stores the pick as
 * "regional_choice" ("zh" or "en"). initView uses stored preferences to decide whether this is a
 * first run and which region to preselect. Tapping the choice text toggles isChina along with the
 * shown image and name. The enter button then either starts the app for the first time or, on a
 * later visit, confirms a switch. A confirmed switch on a later visit is broadcast on EventBus; on
 * a first run the choice is stored, the network URLs and cache list are rebuilt, and MainActivity
 * starts.
 */
package com.jalnenia.dar.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.ui.view.dialog.RegionHelpDialog;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.project.common.base.BaseActivity;
import com.project.common.util.ActivityUtil;
import com.project.library.app.AppContext;
import com.project.library.app.MessageEvent;
import com.project.library.constants.MessageType;
import com.project.library.net.data.DataLoader;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.StringUtil;
import com.project.library.widght.CustomToast;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class RegionChoiceActivity extends BaseActivity {

    @BindView(R.id.region_back)
    ImageView regionBack;
    @BindView(R.id.region_help)
    ImageView regionHelp;
    @BindView(R.id.region_choice)
    TextView regionChoice;
    @BindView(R.id.region_image)
    ImageView regionImage;
    @BindView(R.id.region_name)
    TextView regionName;
    @BindView(R.id.region_enter)
    Button regionEnter;
    /**
     * The region currently shown; the enter button acts on this value, not on the stored one.
     */
    private boolean isChina;        // 是否是中国
    /**
     * True when no region has been stored yet; it changes how enter and back behave.
     */
    private boolean isFirst;        // 是否是第一次安装
    /**
     * Region stored by an earlier run, read once in initView; empty on a first run.
     */
    private String lastChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_choice);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        lastChoice = SharedPreferenceUtil.getInstance().getString("regional_choice");
        // No stored region means a first run. The region is guessed from the system language only
        // when no "Language" preference exists, and that language is then saved as "zh" or "en".
        // When a "Language" value is already stored, nothing here changes: isChina stays false and
        // the views keep their layout content.
        if (StringUtil.isEmpty(lastChoice)) {
            isFirst = true;
            String language = SharedPreferenceUtil.getInstance().getString("Language");
            if (StringUtil.isEmpty(language)) {
                String mSystemLanguage = AppContext.mSystemLanguage;
                // Any system language value containing "zh" counts as China.
                if (mSystemLanguage.contains("zh")) {
                    isChina = true;
                    regionImage.setImageResource(R.mipmap.region_china);
                    regionName.setText(getString(R.string.switch_china));
                    regionChoice.setText(getString(R.string.switch_other));
                } else {
                    isChina = false;
                    regionImage.setImageResource(R.mipmap.region_other);
                    regionName.setText(getString(R.string.switch_other));
                    regionChoice.setText(getString(R.string.switch_china));
                }
                //保存当前选择地区的语言
                if (mSystemLanguage.contains("zh")) {
                    SharedPreferenceUtil.getInstance().setString("Language",
                            "zh");
                } else {
                    SharedPreferenceUtil.getInstance().setString("Language",
                            "en");
                }
            }
        } else {
            // A later visit can go back, and it preselects the region opposite to the stored one.
            // A stored "zh" shows the other region, so pressing enter without toggling proposes a
            // switch.
            regionBack.setVisibility(View.VISIBLE);
            if (lastChoice.contains("zh")) {
                isChina = false;
                regionImage.setImageResource(R.mipmap.region_other);
                regionName.setText(getString(R.string.switch_other));
                regionChoice.setText(getString(R.string.switch_china));
            } else {
                isChina = true;
                regionImage.setImageResource(R.mipmap.region_china);
                regionName.setText(getString(R.string.switch_china));
                regionChoice.setText(getString(R.string.switch_other));
            }
        }
    }

    @OnClick({R.id.region_help, R.id.region_enter, R.id.region_choice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.region_help:
                RegionHelpDialog helpDialog = new RegionHelpDialog(this);
                helpDialog.show();
                break;
            case R.id.region_enter:
                // First run: the old session and cookie token are dropped, and the choice is
                // written before NetUrl.initUrl runs. DataLoader's cache URL list is then emptied
                // and refilled from NetUrl.CACHE_URLS. This activity is not finished here.
                if (isFirst) {
                    SessionContext.cleanUserInfo();
                    AppContext.cleanCookieToken();
                    if (isChina) {
                        SharedPreferenceUtil.getInstance().setString("regional_choice",
                                "zh");
                    } else {
                        SharedPreferenceUtil.getInstance().setString("regional_choice",
                                "en");
                    }
                    NetUrl.initUrl();
                    DataLoader.getInstance().mCacheUrls.clear();
                    Collections.addAll(DataLoader.getInstance().mCacheUrls, NetUrl.CACHE_URLS);
                    NativeUnityBridge.unityInit(this);
                    Intent mIntent = new Intent(this, MainActivity.class);
                    startActivity(mIntent);
                } else {
                    //选项和上次选项匹配
                    if (StringUtil.isNotEmpty(lastChoice) && ((lastChoice.contains("zh") && isChina)
                            || (lastChoice.contains("en") && !isChina))) {
                        finish();
                    } else {
                        showDialog();
                    }
                }
                break;
            case R.id.region_choice:
                // Toggles the shown region; nothing is stored until enter is confirmed.
                if (isChina) {
                    isChina = false;
                    regionImage.setImageResource(R.mipmap.region_other);
                    regionName.setText(getString(R.string.switch_other));
                    regionChoice.setText(getString(R.string.switch_china));
                } else {
                    isChina = true;
                    regionImage.setImageResource(R.mipmap.region_china);
                    regionName.setText(getString(R.string.switch_china));
                    regionChoice.setText(getString(R.string.switch_other));
                }
                break;
        }
    }

    private void showDialog() {
        // The message depends on both the target region and whether a user is logged in, giving
        // four possible texts.
        String message ;
        if(SessionContext.isLogin()){
            if(isChina){
                message = getResources().getString(R.string.region_tips_text_select_zh_login);
            }else{
                message = getResources().getString(R.string.region_tips_text_select_en_login);
            }
        }else {
            if(isChina){
                message = getResources().getString(R.string.region_tips_text_select_zh);
            }else{
                message = getResources().getString(R.string.region_tips_text_select_en);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.tip_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming stores the new region and posts REGIONAL_SWITCH before closing.
                // Cancelling has no listener, so the dialog only closes and the stored region
                // stays as it was.
                if (isChina) {
                    SharedPreferenceUtil.getInstance().setString("regional_choice",
                            "zh");
                } else {
                    SharedPreferenceUtil.getInstance().setString("regional_choice",
                            "en");
                }
                EventBus.getDefault().post(new MessageEvent(MessageType.REGIONAL_SWITCH));
                finish();
            }
        }).setNegativeButton(getResources().getString(R.string.tip_cancel), null)
                .show();
    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows it.
     */
    long exitTime = 0;

    @Override
    public void onBackPressed() {
        // On a first run, back needs two presses within 2000 ms. A press at t shows the toast and
        // sets exitTime to t; a second press at t+1500 exits the app through ActivityUtil.exit.
        if (isFirst) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                CustomToast.show(getString(R.string.app_exit), Toast.LENGTH_SHORT);
                exitTime = System.currentTimeMillis();
            } else {
                ActivityUtil.exit();
                super.onBackPressed();
            }
        } else {
            finish();
        }
    }

    /**
     * The back arrow is only made visible on later visits, and it closes the screen without
     * changing the region.
     */
    @OnClick(R.id.region_back)
    public void onViewClicked() {
        finish();
    }
}
