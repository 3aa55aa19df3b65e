/*
 * First step of binding a phone number. The user picks a country and types a number, and this
 * screen checks the number and hands it to the next step. The country code and name start as
 * defaults. initParams replaces them with the located country, and onActivityResult replaces them
 * again with whatever CountryActivity returns. Next stays unclickable until the phone field holds
 * text. Tapping it checks the trimmed number against the current code with Utils.isMobile, then
 * starts BindTelNextActivity with the number, country name and code as extras and finishes. The
 * link to email binding is shown only to users with no email.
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
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.net.bean.UserInfoBean;
import com.jalnenia.dar.ui.view.ClearEditText;
import com.jalnenia.dar.user.country.CountryActivity;
import com.project.common.base.BaseActivity;
import com.project.common.util.Util;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;

import java.util.List;

public class BindTelActivity extends BaseActivity {

    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.country_num_tv)
    TextView countryNumTv;
    @BindView(R.id.country_ll)
    LinearLayout countryLl;
    @BindView(R.id.tel_et)
    ClearEditText telEt;
    @BindView(R.id.country_name_tv)
    TextView countryNameTv;
    @BindView(R.id.bind_way)
    TextView bindWay;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Validation and the next screen use these fields, not the text views. initParams (the located
     * country) and a RESULT_OK from CountryActivity change them.
     */
    private String countryNumber = "+86";
    private String countryName = "中国大陆";
    private String tel;
    /**
     * Session user, read once in initViews. Its email decides both whether the email-binding link
     * is visible and whether tapping that link does anything.
     */
    private UserInfoBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_tel);
        // Fills the @BindView fields. Every init step below touches those views, so this must run
        // right after setContentView.
        ButterKnife.bind(this);


        isShowBacking();
        // initViews must come before the click handler can run, because it loads userInfo, which
        // the bind_way case reads.
        initViews();
        initToolbar(toolbar);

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
        // Disabled until the text watcher sees text in the phone field.
        next.setClickable(false);
        userInfo = SessionContext.getUserInfo();
        // A user who already has an email gets no email-binding link. onViewClicked repeats the
        // same check in case the link is tapped anyway.
        if (!TextUtils.isEmpty(userInfo.email)) {
            bindWay.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initParams() {
        // Index 0 is the code and index 1 the name, for the labels and the fields. A null list
        // leaves the layout's own text and the defaults in place.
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
        telEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only empty versus non-empty matters here. Whether the number is well formed is
                // checked on tap, against the country code chosen at that moment.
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

    @OnClick({R.id.next, R.id.country_ll, R.id.bind_way})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next:
                // Trimmed so surrounding spaces don't fail the format check. The trimmed value is
                // also what the next screen receives as Account.
                tel = telEt.getText().toString().trim();
                if (!Utils.isMobile(tel, countryNumber)) {
                    CustomToast.show(getResources().getString(R.string.phone_format_error), Toast.LENGTH_SHORT);
                } else {
                    startActivity(new Intent(this, BindTelNextActivity.class).putExtra("Account", tel).putExtra("countryName", countryName).putExtra("countryNumber", countryNumber));
                    // This screen is closed, so going back from the next screen skips it.
                    finish();
                }
                break;
            case R.id.country_ll:
                // Request code 0 is never checked on return; onActivityResult looks only at
                // resultCode.
                startActivityForResult(new Intent(BindTelActivity.this, CountryActivity.class), 0);

                break;
            case R.id.bind_way:
                if (TextUtils.isEmpty(userInfo.email)) {
                    startActivity(new Intent(BindTelActivity.this, BindEmailActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the list, keeps the current
        // country.
        switch (resultCode) {
            case RESULT_OK:
                // country chosen in CountryActivity
                Bundle b = data.getExtras();
                String num = b.getString("countryNumber");
                String name = b.getString("countryName");
                // Fields and labels are both updated, so what is shown matches what gets validated
                // and passed on.
                countryNumber = num;
                countryName = name;
                countryNumTv.setText(num);
                countryNameTv.setText(name);
                break;
            default:
                break;
        }
    }
}
