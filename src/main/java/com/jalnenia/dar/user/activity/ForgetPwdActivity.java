/*
 * First step of password recovery: it takes either a phone number with a country dial code or an
 * e-mail address, checks its format and hands it to ResetPwdActivity. isTel picks the mode. The
 * sign_up_way toggle flips it and swaps which inputs are visible, and both the field read and the
 * validator used on next depend on it. The country pair starts from fixed defaults, may be
 * replaced by Util.getCountry at start-up, and is replaced again by whatever CountryActivity
 * returns. Text watchers on both fields enable or grey out the next button, which starts
 * unclickable.
 */
package com.jalnenia.dar.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.view.ClearEditText;
import com.jalnenia.dar.user.country.CountryActivity;
import com.project.common.base.BaseActivity;
import com.project.common.util.Util;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tel)
    ClearEditText tel;
    @BindView(R.id.country_ll)
    LinearLayout countryLl;
    @BindView(R.id.country_num_tv)
    TextView countryNumTv;
    @BindView(R.id.country_name_tv)
    TextView countryNameTv;
    @BindView(R.id.email)
    ClearEditText email;
    @BindView(R.id.sign_up_way)
    TextView signUpWay;
    @BindView(R.id.next)
    TextView next;
    /**
     * Dial code and country name used for phone validation and passed to the reset screen. These
     * literals hold only until initParams or a CountryActivity result replaces them.
     */
    private String countryNumber = "+86";
    private String countryName = "中国大陆";
    /**
     * true means phone mode; only the sign_up_way click changes it.
     */
    private boolean isTel = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
        isShowBacking();
        initViews();
        initToolbar(toolbar);
        // Must run after ButterKnife.bind, because it writes into the bound country text views.
        initParams();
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
        // Stays unclickable until one of the watchers sees text.
        next.setClickable(false);
    }

    @Override
    protected void initParams() {
        // Index 0 is the dial code and index 1 the country name, for the views and for the fields
        // the check and the next screen use. A null list leaves the defaults in place.
        List<String> list = Util.getCountry();
        if (list != null) {
            countryNumber = list.get(0);
            countryName = list.get(1);
            countryNumTv.setText(list.get(0));
            countryNameTv.setText(list.get(1));
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // isTel still holds its initial true when onCreate reaches this point, so the phone
        // watcher is registered.
        if (isTel) {
            tel.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Both watchers drive the same next button, so its state follows the most
                    // recent edit in either field, not only the visible one. 0xffB7B8BD is an
                    // opaque grey for the disabled look.
                    if (TextUtils.isEmpty(s)) {
                        next.setTextColor(0xffB7B8BD);
                        next.setClickable(false);
                    } else {
                        next.setTextColor(0xff000000);
                        next.setClickable(true);
                    }
                }
            });
        }
        // The e-mail watcher is registered too, since sign_up_way switches to e-mail mode later.
        {
            email.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s)) {
                        next.setTextColor(0xffB7B8BD);
                        next.setClickable(false);
                    } else {
                        next.setTextColor(0xff000000);
                        next.setClickable(true);
                    }
                }
            });
        }
    }


    @OnClick({R.id.next, R.id.country_ll, R.id.sign_up_way})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next:
                String account;
                // Reads from the field that matches the current mode. The text is not trimmed, so
                // surrounding spaces go into validation and on to the next screen.
                if (isTel) {
                    account = tel.getText().toString();
                } else {
                    account = email.getText().toString();
                }
                if (TextUtils.isEmpty(account)) {
                    CustomToast.show(getResources().getString(R.string.username_null), Toast.LENGTH_SHORT);
                    return;
                } else {
                    if (isTel) {
                        // Phone numbers are checked by Utils.isMobile together with the currently
                        // selected dial code.
                        if (!Utils.isMobile(account, countryNumber)) {
                            CustomToast.show(getResources().getString(R.string.phone_format_error), Toast.LENGTH_SHORT);
                            return;
                        }
                    } else {
                        if (!Utils.isEmail(account)) {
                            CustomToast.show(getResources().getString(R.string.email_format_error), Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                }
                if (isTel) {
                    // Phone mode also passes the country pair; "istel" tells ResetPwdActivity
                    // which kind of account it received.
                    Intent intent = new Intent(ForgetPwdActivity.this, ResetPwdActivity.class);
                    intent.putExtra("Account", account);
                    intent.putExtra("istel", true);
                    intent.putExtra("countryName", countryName);
                    intent.putExtra("countryNumber", countryNumber);
                    // "isbind" is added only when this screen was itself started with a "title"
                    // extra. Only the presence of that extra is tested, not its value.
                    if (getIntent().hasExtra("title")) {
                        intent.putExtra("isbind", true);
                    }
                    startActivity(intent);
                    // finish removes this screen, so going back from the reset screen skips it.
                    finish();
                } else {
                    // E-mail mode sends no country extras.
                    Intent intent = new Intent(ForgetPwdActivity.this, ResetPwdActivity.class);
                    intent.putExtra("Account", account);
                    intent.putExtra("istel", false);
                    if (getIntent().hasExtra("title")) {
                        intent.putExtra("isbind", true);
                    }
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.country_ll:
                Intent intent = new Intent(this, CountryActivity.class);
                // Uses request code 0, but onActivityResult does not check the code, so any
                // RESULT_OK result is read as a country choice.
                startActivityForResult(intent, 0);
                break;
            case R.id.sign_up_way:
                if (isTel) {
                    // Leaving phone mode hides the country row and the phone field and shows the
                    // e-mail field, and the link text switches to offer the other mode. Text typed
                    // in the hidden field is kept.
                    isTel = false;
                    countryLl.setVisibility(View.GONE);
                    tel.setVisibility(View.GONE);
                    email.setVisibility(View.VISIBLE);
                    signUpWay.setText(R.string.forget_by_tel);
                } else {
                    isTel = true;
                    countryLl.setVisibility(View.VISIBLE);
                    tel.setVisibility(View.VISIBLE);
                    email.setVisibility(View.GONE);
                    signUpWay.setText(R.string.forget_by_email);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the UMShareAPI social SDK before the country handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // On RESULT_OK the "countryNumber" and "countryName" extras replace both the fields
            // and the displayed text; any other result code leaves them unchanged.
            case RESULT_OK:
                Bundle bundle = data.getExtras();
                countryNumber = bundle.getString("countryNumber");
                countryName = bundle.getString("countryName");
                countryNumTv.setText(countryNumber);
                countryNameTv.setText(countryName);
                break;
            default:
                break;
        }
    }
}
