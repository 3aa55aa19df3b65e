/*
 * Lets the user choose the app language: follow the system, English or Chinese. The choice is kept
 * in the "Language" shared preference, where an empty value means follow the system and otherwise
 * the value is "en" or "zh". A choice that would change the displayed language asks for
 * confirmation, then stores the code and restarts the app from SplashActivity. A choice matching
 * what is already shown is stored at once and only moves the check mark.
 */
package com.jalnenia.dar.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.activity.SplashActivity;
import com.project.common.base.BaseActivity;
import com.project.common.util.ActivityUtil;
import com.project.library.app.AppContext;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.StringUtil;
import com.project.library.util.TextDrawableUtil;

/**
 * 多语言切换
 */

public class SwitchLanguageActivity extends BaseActivity {
    /**
     * Set true only on the paths in onViewClicked that need no dialog. The dialog is answered
     * after onViewClicked has already tested this flag, so a dialog choice never triggers the
     * immediate update below.
     */
    private boolean goSwitch = false;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.system)
    TextView system;
    @BindView(R.id.english)
    TextView english;
    @BindView(R.id.china)
    TextView china;
    /**
     * One builder serves every prompt; setLanguage sets its title, message and both buttons again
     * each time before showing.
     */
    private AlertDialog.Builder switchDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_language);
        ButterKnife.bind(this);
        initParams();
        toolbar.setTitle(R.string.language);
        initToolbar(toolbar);
        switchDialog = new AlertDialog.Builder(this);
    }

    @Override
    protected void initParams() {
        super.initParams();
        // An empty value marks the system option. Otherwise a substring test picks English or
        // Chinese, and a stored value containing neither marks no option.
        String storedLanguage = SharedPreferenceUtil.getInstance().getString("Language");
        if (StringUtil.isEmpty(storedLanguage)) {
            TextDrawableUtil.setTextDrawableRight(system, R.mipmap.switch_language);
        } else {
            if (storedLanguage.contains("en")) {
                TextDrawableUtil.setTextDrawableRight(english, R.mipmap.switch_language);
            } else if (storedLanguage.contains("zh")) {
                TextDrawableUtil.setTextDrawableRight(china, R.mipmap.switch_language);
            }
        }
    }

    @OnClick({R.id.system, R.id.english, R.id.china})
    public void onViewClicked(View view) {
        String storedLanguage = SharedPreferenceUtil.getInstance().getString("Language");
        String language = AppContext.mSystemLanguage;
        // Reset on each tap so that only the no-dialog branches below can enable the immediate
        // update.
        goSwitch=false;
        switch (view.getId()) {
            case R.id.system:
                // A restart is offered only when a specific language is stored and the system
                // language string is not part of it. Otherwise the screen already follows the
                // system, so the preference is cleared at once.
                if (StringUtil.isNotEmpty(storedLanguage) && !storedLanguage.contains(language)) {
                    setLanguage("");
                }else {
                    goSwitch=true;
                }
                if (goSwitch){
                    SharedPreferenceUtil.getInstance().setString("Language", "");
                    TextDrawableUtil.setTextDrawableRight(system, R.mipmap.switch_language);
                    english.setCompoundDrawables(null, null, null, null);
                    china.setCompoundDrawables(null, null, null, null);
                }
                break;
            case R.id.english:
                // If "en" is already stored, nothing happens; any other stored value asks to
                // restart. With nothing stored, a restart is asked only when the system language
                // lacks "en". A system language containing "en" just stores "en" and moves the
                // check, since the screen already shows English.
                if (StringUtil.isNotEmpty(storedLanguage)) {
                    if (!storedLanguage.contains("en")) {
                        setLanguage("en");
                    }
                }else {
                    if (!language.contains("en")){
                        setLanguage("en");
                    }else {
                        goSwitch=true;
                    }
                }
                if (goSwitch){
                    SharedPreferenceUtil.getInstance().setString("Language", "en");
                    TextDrawableUtil.setTextDrawableRight(english, R.mipmap.switch_language);
                    china.setCompoundDrawables(null, null, null, null);
                    system.setCompoundDrawables(null, null, null, null);
                }
                break;
            case R.id.china:
                // Same rules as the English branch, applied to "zh".
                if (StringUtil.isNotEmpty(storedLanguage)) {
                    if (!storedLanguage.contains("zh")) {
                        setLanguage("zh");
                    }
                }else {
                    if (!language.contains("zh")){
                        setLanguage("zh");
                    }else {
                        goSwitch=true;
                    }
                }
                if (goSwitch){
                    SharedPreferenceUtil.getInstance().setString("Language", "zh");
                    TextDrawableUtil.setTextDrawableRight(china, R.mipmap.switch_language);
                    system.setCompoundDrawables(null, null, null, null);
                    english.setCompoundDrawables(null, null, null, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换
     * @param languageCode
     */
    private void setLanguage(final String languageCode) {
        switchDialog.setTitle(getResources().getString(R.string.switch_language_title))
                .setMessage(getResources().getString(R.string.switch_language_content));//设置显示的内容
        switchDialog.setPositiveButton(getResources().getString(R.string.switch_now), new DialogInterface.OnClickListener() {//添加确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件

                // Stores the code, starts SplashActivity in a new cleared task and exits the
                // remaining activities, so the whole app reloads in the chosen language.
                goSwitch=true;
                SharedPreferenceUtil.getInstance().setString("Language", languageCode);
                Intent intent = new Intent(SwitchLanguageActivity.this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ActivityUtil.exit();

            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {//添加返回按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {//响应事件

                // Cancelling leaves the preference and the check marks unchanged.
                goSwitch=false;

            }
        });
        switchDialog.show();

    }
}
