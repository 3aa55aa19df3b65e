/*
 * Second sign-up step: given the email or phone account from the intent, the user requests a
 * verification code, enters it with a password, and the screen registers or binds the account.
 * Every request goes through DataLoader with this activity as the DataCallback and carries an
 * integer flag (1 code, 2 phone sign-up, 3 email sign-up, 4 set password) that notifyMessage and
 * notifyError switch on. The sign-up request sends only the account and code; when it succeeds,
 * notifyMessage sends the password as a separate request. Only that last success stores the user,
 * posts a login event and opens MainActivity. The sign-up button stays disabled while this chain
 * runs and is restored on success or on any error.
 */
package com.jalnenia.dar.user.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.net.bean.UserInfoBean;
import com.jalnenia.dar.ui.activity.MainActivity;
import com.jalnenia.dar.ui.view.ClearEditText;
import com.jalnenia.dar.ui.view.TimeButton;
import com.jalnenia.dar.ui.webview.WebViewActivity;
import com.project.common.base.BaseActivity;
import com.project.library.app.MessageEvent;
import com.project.library.constants.InfoType;
import com.project.library.constants.MessageType;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.data.DataCallback;
import com.project.library.net.data.DataLoader;
import com.project.library.util.FastJsonUtils;
import com.project.library.util.StringUtil;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;

import java.net.ConnectException;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册第二步
 */

public class SignUpNextActivity extends BaseActivity implements DataCallback{

    @BindView(R.id.sign_up_tip)
    TextView signUpTip;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.account)
    TextView account;
    @BindView(R.id.verify_code)
    ClearEditText verifyCode;
    @BindView(R.id.send_vcode)
    TimeButton sendVcode;
    @BindView(R.id.password)
    ClearEditText password;
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.sign_up)
    Button signUp;
    @BindView(R.id.user_agreement)
    TextView userAgreement;
    /**
     * mAccount comes from the intent. vCode and mPassword are trimmed copies of the inputs,
     * refreshed by onSignUp just before validate and the request builders read them.
     */
    private String mAccount, vCode, mPassword;

    private boolean isBind = false;//是否为绑定页面,默认为注册
    private boolean isTel;//默认为email
    private String countryNumber;//国际区号
    private String countryName;//国家名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_next);
        ButterKnife.bind(this);
        // Hands the saved state to the countdown button before the rest of setup; the matching
        // onDestroy call is made at the end of this activity.
        sendVcode.onCreate(savedInstanceState);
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
        // When an extra is absent the field keeps its default, so the screen falls back to sign-up
        // mode and email mode.
        if (getIntent().hasExtra("isbind"))
            isBind = getIntent().getBooleanExtra("isbind", false);
        if (getIntent().hasExtra("istel"))
            isTel = getIntent().getBooleanExtra("istel", false);
        //设置按钮文字
        if (isBind) {
            signUp.setText(getResources().getString(R.string.bind));
        } else {
            signUp.setText(getResources().getString(R.string.sign_up));
        }
        // Starts disabled and is only enabled by the password watcher in initListeners once the
        // password field has text.
        signUp.setClickable(false);
        userAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        userAgreement.getPaint().setAntiAlias(true);//抗锯齿
        //获取绑定账户
        if (getIntent().hasExtra("Account")) {
            mAccount = getIntent().getStringExtra("Account");
            account.setText(mAccount);
        }
        // The country code and name are read only in phone mode; the phone requests below read
        // countryNumber as set here.
        if (isTel) {
            countryNumber = getIntent().getStringExtra("countryNumber");
            countryName = getIntent().getStringExtra("countryName");
            country.setVisibility(View.VISIBLE);
            country.setText(countryNumber + "\t\t" + countryName);
            if(isBind){
                signUpTip.setText(getResources().getString(R.string.verify_phone_num_and_bind));
            }else {
                signUpTip.setText(getResources().getString(R.string.verify_phone_num_and_sign_up));
            }
        } else {
            country.setVisibility(View.GONE);
            if(isBind){
                signUpTip.setText(getResources().getString(R.string.verify_email_and_bind));
            }else {
                signUpTip.setText(getResources().getString(R.string.verify_email_and_sign_up));
            }
        }

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Makes the sign-up button tappable, at full white, only while the password has at least
        // one character; an empty field sets half alpha (0x80) and disables it. The code field has
        // no such watcher, so a missing code is caught by validate.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    signUp.setTextColor(0x80FFFFFF);
                    signUp.setClickable(false);
                } else {
                    signUp.setTextColor(0xFFFFFFFF);
                    signUp.setClickable(true);
                }
            }
        });
        // The keyboard's send action runs the same path as tapping the button; returning false
        // lets the default editor handling run as well.
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onSignUp();
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the button background to match whether the countdown is still running, for
        // example when coming back from the agreement page mid-countdown.
        if (sendVcode.isStart()) {
            sendVcode.setBackgroundResource(R.drawable.send_vcode_bg_pressed);
        } else {
            sendVcode.setBackgroundResource(R.drawable.send_vcode_bg_normal);
        }
    }

    @OnClick({R.id.send_vcode, R.id.sign_up, R.id.user_agreement})
    public void onViewClicked(View view) {
        // Hides the keyboard on every handled tap, including the agreement link.
        Utils.hideSoftInput(this);
        switch (view.getId()) {
            case R.id.send_vcode:
                if (StringUtil.isEmpty(mAccount)) {
                    CustomToast.show(
                            getResources().getString(R.string.userandword_null),
                            Toast.LENGTH_SHORT
                    );
                } else {
                    // Accepts a phone number valid for the selected country code, or an email
                    // address. The button is then disabled until flag 1 reaches notifyMessage or
                    // notifyError, which blocks repeated code requests.
                    if (Utils.isMobile(mAccount, countryNumber) || Utils.isEmail(mAccount)) {
                        sendVcode.setClickable(false);//点击发送验证码,不执行onclick事件
                        requestVerify();
                    } else {
                        CustomToast.show(getResources().getString(R.string.email_or_mobile), Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.sign_up:
                onSignUp();
                break;
            case R.id.user_agreement:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("url", NetUrl.REQUEST_USER_HTTP));//网址
                break;
            default:
                break;
        }
    }

    /**
     * 校验输入后注册
     */
    private void onSignUp() {
            // Read fresh on every attempt, whether it comes from the button or from the keyboard
            // send action.
            vCode = verifyCode.getText().toString().trim();
            mPassword = password.getText().toString().trim();
        if (validate()) {
            //点击后字体变为灰色
            if(isBind){
                signUp.setText(getResources().getString(R.string.binding));
            }else {
                signUp.setText(getResources().getString(R.string.sign_uping));
            }
            // Dimming and disabling here blocks a second submit. The final flag 4 success in
            // notifyMessage or any notifyError restores the button.
            signUp.setTextColor(0x80FFFFFF);
            signUp.setClickable(false);
            // The route depends on email format alone. Any other account goes to the phone
            // request, which also needs countryNumber.
            if (Utils.isEmail(mAccount)) {
                requestSignupByEmail();
            } else {
                requestSignupByTel();
            }

        }
    }

    /**
     * 请求验证码
     */
    private void requestVerify() {

        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        // Numeric accounts get an SMS code and email-shaped ones an email code, both marked
        // "signup". The country code loses its first character, so "+86" is sent as "86".
        if (Utils.isNumeric(mAccount)) {
            builder
                    .setFlage(1)
                    .setType(InfoType.POST_REQUEST)
                    .setUrl(NetUrl.REQUEST_MOBILEVERIFY)//网址
                    .addBody("tel", mAccount)
                    .addBody("countryCode", countryNumber.substring(1, countryNumber.length()))// +1
                    .addBody("mark", "signup");
        } else if (Utils.isEmail(mAccount)) {
            builder.setFlage(1)
                    .setType(InfoType.POST_REQUEST)
                    .setUrl(NetUrl.REQUEST_EMAILVERIFY)//网址
                    .addBody("email", mAccount)
                    .addBody("mark", "signup");
        }

        // The result returns through notifyMessage or notifyError with flag 1.
        DataLoader.getInstance().loadData(this, builder.syncRequest());
    }

    /**
     * 手机号注册
     */
    private void requestSignupByTel() {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        // Sends phone, code and country code only. The password follows in requestSetPassword
        // after this succeeds.
        builder.setFlage(2)
                .setType(InfoType.POST_REQUEST)
                .addBody("tel", mAccount)
                .addBody("verifyCode", vCode)
                .addBody("countryCode", countryNumber.substring(1, countryNumber.length()))// +1
                .setUrl(NetUrl.REQUEST_SIGNUP_TEL);
        DataLoader.getInstance().loadData(this, builder.syncRequest());
    }

    /**
     * 邮箱注册
     */
    private void requestSignupByEmail() {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        // Email counterpart of the phone request, using flag 3; the password again follows
        // separately.
        builder.setFlage(3)
                .setType(InfoType.POST_REQUEST)
                .addBody("email", mAccount)
                .addBody("verifyCode", vCode)
                .setUrl(NetUrl.REQUEST_SIGNUP_EMAIL);
        DataLoader.getInstance().loadData(this, builder.syncRequest());
    }

    /**
     * 未登录状态下修改密码
     *
     * @param newPassword
     */
    private void requestSetPassword(String newPassword) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        // Last link of the sign-up chain. The body holds only the password and the signup mark,
        // with no account or code.
        builder.setFlage(4)
                .setType(InfoType.POST_REQUEST)
                .addBody("password", newPassword)
                .addBody("mark", "signup")
                .setUrl(NetUrl.REQUEST_SIGNUP_PASSWARD);
        DataLoader.getInstance().loadData(this, builder.syncRequest());
    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {
        // Flag 1 starts the countdown and re-enables the send button. Flags 2 and 3 mean the
        // account was created, so the password request is sent next.
        if (request.flag == 1) {
            sendVcode.StartTimer(sendVcode);
            sendVcode.setClickable(true);
        } else if (request.flag == 2||request.flag == 3) {//验证通过
            //自动注册后修改密码
            requestSetPassword(mPassword);
        } else {
            // Reached for any other flag, in practice 4. The user record is parsed from the JSON
            // in response.data, stored as the session user and announced with a LOGIN_LOGOUT
            // event.
            UserInfoBean userInfo = FastJsonUtils.parseObject(response.data.toString(), UserInfoBean.class);
            //登录成功，保存用户信息
            SessionContext.setUserInfo(userInfo);
            EventBus.getDefault().post(new MessageEvent(MessageType.LOGIN_LOGOUT));
            //设置UI
            if (isBind) CustomToast.show(getString(R.string.sign_up_successful), Toast.LENGTH_SHORT);
            if (isBind) {
                signUp.setText(getResources().getString(R.string.bind));
            } else {
                signUp.setText(getResources().getString(R.string.sign_up));
            }
            signUp.setTextColor(0xFFFFFFFF);
            signUp.setClickable(true);
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes activities above an existing MainActivity in the task, so this
            // screen does not stay behind it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {

        // Any failed request restores the sign-up button, even a code request. Only flag 1 also
        // re-enables the send-code button.
        if(isBind){
            signUp.setText(getResources().getString(R.string.bind));
        }else {
            signUp.setText(getResources().getString(R.string.sign_up));
        }
        signUp.setTextColor(0xFFFFFFFF);
        signUp.setClickable(true);
        if (request.flag == 1) {
            sendVcode.setClickable(true);
        }

        // A null response is replaced so that a message can always be set and shown.
        if (response == null)
            response = new ResponseData();

        // A connection failure gets a fixed network-error text. Otherwise the server message is
        // kept, or becomes "" when missing.
        if (e != null && e instanceof ConnectException)
            response.message = getResources().getString(R.string.dialog_tip_net_error);
        else
            response.message = ((response != null && response.message != null) ? response.message : "");

        CustomToast.show(response);
    }

    /**
     * Rules are checked in order and stop at the first failure, so at most one toast is shown. The
     * code must be exactly 6 characters and the password non-empty. The raw password must have no
     * leading or trailing space, and the trimmed password must be 6 to 32 characters. Code "12345"
     * fails the first rule, and password " abc123" fails the space rule because that check uses
     * the untrimmed field text.
     */
    public boolean validate() {
        boolean valid = true;
        if (vCode.isEmpty()||vCode.length() != 6) {
            valid = false;
            CustomToast.show(getResources().getString(R.string.v_code_format_error), Toast.LENGTH_SHORT);
        } else {
            if (mPassword.isEmpty()) {
                valid = false;
                CustomToast.show(getResources().getString(R.string.password_null), Toast.LENGTH_SHORT);
            } else {
                if (mPassword.isEmpty()) {
                    valid = false;
                    CustomToast.show(getResources().getString(R.string.password_error), Toast.LENGTH_SHORT);
                } else {
                    if (password.getText().toString().startsWith(" ") || password.getText().toString().endsWith(" ")) {
                        valid = false;
                        CustomToast.show(getResources().getString(R.string.password_length_with_spaces), Toast.LENGTH_SHORT);
                    } else {
                        // Both bounds are inclusive: lengths 6 and 32 pass, 5 and 33 fail.
                        if (mPassword.length() < 6 || mPassword.length() > 32) {
                            valid = false;
                            CustomToast.show(getResources().getString(R.string.password_length), Toast.LENGTH_SHORT);
                        } else {
                            password.setError(null);
                        }
                    }
                }
            }
        }

        return valid;
    }

    @Override
    protected void onDestroy() {
        // Releases the countdown button before the activity itself is torn down.
        sendVcode.onDestroy();
        super.onDestroy();
    }
}
