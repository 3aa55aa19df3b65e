/*
 * Collects an email address as the first step of binding an email to the current account. The
 * "next" button counts as clickable only while the field holds text. Pressing it checks the
 * address format, passes the trimmed address to BindEmailNextActivity under the "Account" extra,
 * and closes this screen. The bind_way link opens phone binding instead, but only for users
 * without a phone number, and it is hidden for users who already have one.
 */
package com.jalnenia.dar.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.net.bean.UserInfoBean;
import com.jalnenia.dar.ui.view.ClearEditText;
import com.project.common.base.BaseActivity;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;

public class BindEmailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bind_way)
    TextView bindWay;
    @BindView(R.id.email_et)
    ClearEditText emailEt;
    @BindView(R.id.next)
    TextView next;

    /**
     * Session user read once in initViews. The click handler relies on this same object to decide
     * whether phone binding may be offered.
     */
    private UserInfoBean userInfo;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        ButterKnife.bind(this);
        isShowBacking();
        initViews();
        initToolbar(toolbar);
        initListeners();
    }

    @Override
    protected boolean isHideKeyboard() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        toolbar.setTitle("");
        // Starts unclickable because the field is empty; the text watcher turns it on and off
        // after that.
        next.setClickable(false);
        userInfo = SessionContext.getUserInfo();
        // A user who already has a phone number is not offered the switch to phone binding.
        if (!TextUtils.isEmpty(userInfo.tel)){
            bindWay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Toggles clickability together with the text colour, so the button looks disabled
                // exactly while it ignores clicks.
                if (TextUtils.isEmpty(s)) {
                    next.setClickable(false);
                    next.setTextColor(0xffb7b7bd);
                } else {
                    next.setClickable(true);
                    next.setTextColor(0xff000000);
                }
            }
        });
    }

    @OnClick({R.id.next, R.id.bind_way})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next:
                email = emailEt.getText().toString().trim();
                if (!Utils.isEmail(email)) {
                    CustomToast.show(getResources().getString(R.string.email_format_error), Toast.LENGTH_SHORT);
                    return;
                }
                // "Account" is the key BindEmailNextActivity reads the address from. Finishing
                // here means Back from the next step skips this screen.
                startActivity(new Intent(this, BindEmailNextActivity.class).putExtra("Account",email));
                finish();
                break;
            case R.id.bind_way:
                // Repeats the phone check in case the view is shown; without a stored tel the
                // click does nothing.
                if (TextUtils.isEmpty(userInfo.tel)) {
                    startActivity(new Intent(this, BindTelActivity.class));
                }
                break;
        }

    }
}
