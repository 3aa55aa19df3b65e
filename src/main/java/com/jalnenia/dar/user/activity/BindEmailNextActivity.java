/*
 * Runs the second step of email binding: verify the address passed in the "Account" extra, then
 * bind it. Three requests share one callback and are told apart by flag. Flag 1 sends a
 * verification code and starts the button timer. Flag 2 binds the email using the typed code. Flag
 * 3 sets a password, and it is sent only after flag 2 succeeds for an account whose password flag
 * is false. The last success writes the email into the session user, posts a BIND_UNBIND event and
 * finishes. Errors restore the buttons and show a toast.
 */
package com.jalnenia.dar.user.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.jalnenia.dar.ui.view.ClearEditText;
import com.jalnenia.dar.ui.view.TimeButton;
import com.project.common.base.BaseActivity;
import com.project.library.app.MessageEvent;
import com.project.library.constants.InfoType;
import com.project.library.constants.MessageType;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.data.DataCallback;
import com.project.library.net.data.DataLoader;
import com.project.library.util.StringUtil;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;

import java.net.ConnectException;

import org.greenrobot.eventbus.EventBus;

public class BindEmailNextActivity extends BaseActivity implements DataCallback{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.email_tv)
    TextView emailTv;
    @BindView(R.id.send_vcode)
    TimeButton sendVcode;
    @BindView(R.id.verify_code)
    ClearEditText verifyCode;
    @BindView(R.id.password)
    ClearEditText password;
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.verify_email_tip)
    TextView verifyEmailTip;

    /**
     * Session user snapshot taken in initParams. Its password flag decides both whether the
     * password field is shown and whether a successful bind is followed by the flag 3 request.
     */
    private UserInfoBean userInfoBean;
    private String vCode; // 验证码
    /**
     * Address to bind, taken from the launching intent. It stays null when the extra is missing.
     */
    private String mEmail;
    /**
     * Password sent by the flag 3 request. It is filled in notifyMessage only after the bind
     * succeeds.
     */
    private String mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email_next);
        ButterKnife.bind(this);
        // Hands the saved state to the timer button before the rest of setup; onDestroy later
        // calls the button's matching onDestroy.
        sendVcode.onCreate( savedInstanceState );
        isShowBacking();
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
        mConfirm.setClickable(false);
        // Without the "Account" extra, mEmail stays null, and pressing the send button then just
        // closes the screen.
        if (getIntent().hasExtra("Account")){
            mEmail = getIntent().getStringExtra("Account");
            emailTv.setText(mEmail);
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        userInfoBean = SessionContext.getUserInfo();
        // An account that already has a password does not see the password field and is never
        // asked for one.
        if (userInfoBean.password) {
            password.setVisibility(View.GONE);
        }

        // Chooses the verify_email_and_creat tip only when the account has neither an email nor a
        // phone number; any account with either gets verify_email.
        if (StringUtil.isEmpty(userInfoBean.email) && StringUtil.isEmpty(userInfoBean.tel)) {
            verifyEmailTip.setText(R.string.verify_email_and_creat);
        } else {
            verifyEmailTip.setText(R.string.verify_email);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        verifyCode.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is clickable only while a code is typed, and the text colour changes
                // with it.
                if (TextUtils.isEmpty( s )) {
                    mConfirm.setTextColor(0x80ffffff);
                    mConfirm.setClickable(false);
                } else {
                    mConfirm.setTextColor(0xffffffff);
                    mConfirm.setClickable(true);
                }
            }
        } );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the button background to match its timer, so returning to the screen
        // mid-countdown keeps the pressed look.
        if (sendVcode.isStart()) {
            sendVcode.setBackgroundResource(R.drawable.send_vcode_bg_pressed);
        } else {
            sendVcode.setBackgroundResource(R.drawable.send_vcode_bg_normal);
        }
    }

    @OnClick({R.id.send_vcode, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send_vcode:
                if (StringUtil.isEmpty(mEmail)) {
                    finish();
                } else {
                    if (!Utils.isEmail(mEmail)) {
                        CustomToast.show(getResources().getString(R.string.email_format_error), Toast.LENGTH_SHORT);
                        return;
                    }
                    // The send button stays disabled while the request is in flight. Both the flag
                    // 1 success and any flag 1 error turn it back on, which blocks duplicate
                    // sends.
                    sendVcode.setClickable(false);
                    requestVerify();// 验证用户邮箱
                }
                break;
            case R.id.confirm:
                vCode = verifyCode.getText().toString().trim();
                if (TextUtils.isEmpty( vCode )) {
                    CustomToast.show(getResources().getString(R.string.v_code_null), Toast.LENGTH_SHORT);
                    return;
                }
                // An account without a password sets one after the bind, so it must be typed now.
                if (!userInfoBean.password && TextUtils.isEmpty(password.getText().toString().trim())) {
                    CustomToast.show(getResources().getString(R.string.password_null), Toast.LENGTH_SHORT);
                    return;
                }
                // Confirm is locked and relabelled until a reply arrives. notifyError restores it;
                // on success the screen finishes instead.
                mConfirm.setText(getResources().getString(R.string.confirming));
                mConfirm.setTextColor(0x80ffffff);
                mConfirm.setClickable(false);//设置确定按钮不可点击
                requestBindEmail();
                break;
        }
    }

    /**
     * 验证邮箱
     */
    private void requestVerify() {
        RequestBeanBuilder mReuqestBuilder = RequestBeanBuilder
                .newBuilder(this);
        // Flag 1 asks the server to mail a code to mEmail, tagged with mark "bindEmail".
        mReuqestBuilder.setFlage(1).setUrl(NetUrl.REQUEST_EMAILVERIFY)
                .addBody("email", mEmail)
                .addBody( "mark", "bindEmail" );
        DataLoader.getInstance().
                loadData(this, mReuqestBuilder.syncRequest());
    }

    /**
     * 绑定邮箱
     */
    private void requestBindEmail() {
        RequestBeanBuilder mReuqestBuilder = RequestBeanBuilder
                .newBuilder(this);
        StringBuilder path = new StringBuilder();
        // The bind URL is NetUrl.REQUEST_BIND with "email" appended. The request posts the address
        // together with the typed code under flag 2.
        path.append(NetUrl.REQUEST_BIND).append("email");
        mReuqestBuilder.setFlage(2)
                .setType(InfoType.POST_REQUEST)
                .addBody("email",mEmail).addBody("verifyCode", vCode)
                .setUrl(path.toString());
        DataLoader.getInstance().
                loadData(this, mReuqestBuilder.syncRequest());

    }

    /**
     * 提交密码
     */
    private void requestSetPwd() {
        RequestBeanBuilder mReuqestBuilder = RequestBeanBuilder
                .newBuilder(this);

        // Flag 3 posts mPassword with mark "bindEmail", so mPassword must already be set before
        // this call.
        mReuqestBuilder.setFlage(3)
                .setType(InfoType.POST_REQUEST).addBody("mark", "bindEmail")
                .addBody("password", mPassword).setUrl(
                NetUrl.REQUEST_SIGNUP_PASSWARD);
        DataLoader.getInstance().
                loadData(this, mReuqestBuilder.syncRequest());

    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {
        if (request.flag == 1) {
            // The countdown starts only once the server has accepted the send, so a failed send
            // leaves the button ready to try again.
            sendVcode.StartTimer(sendVcode);//开始计时
            sendVcode.setClickable(true);
        } else if (request.flag == 2) {
            // Decides from the snapshot taken at start-up, but writes the email into a fresh
            // session copy before storing it.
            if (userInfoBean.password) {  //判断用户是否已经注册过密码
                UserInfoBean userInfo = SessionContext.getUserInfo();
                userInfo.email = mEmail;
                SessionContext.setUserInfo(userInfo);
                EventBus.getDefault().post(
                        new MessageEvent(MessageType.BIND_UNBIND));
                CustomToast.show(getString(R.string.bind_success),
                        Toast.LENGTH_LONG);
                finish();
            } else {
                // The password is read from the field at this moment, after the bind reply, and
                // then sent as the flag 3 request.
                mPassword = password.getText().toString().trim();
                requestSetPwd();
            }
        } else if (request.flag == 3) {
            // Completion after the password is stored: it is the same session update, event and
            // toast as a bind for an account that already had a password.
            UserInfoBean userInfo = SessionContext.getUserInfo();
            userInfo.email = mEmail;
            SessionContext.setUserInfo(userInfo);
            EventBus.getDefault().post(
                    new MessageEvent(MessageType.BIND_UNBIND));
            CustomToast.show(getString(R.string.bind_success), Toast.LENGTH_LONG);
            finish();
        }
    }

    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {
        // Every failure resets the confirm button, including a failed flag 1 send; only flag 1
        // also unlocks the send button.
        mConfirm.setText(getResources().getString(R.string.confirm));
        mConfirm.setTextColor(0xffffffff);
        mConfirm.setClickable(true);//设置确定按钮可点击
        if (request.flag == 1) {
            sendVcode.setClickable(true);
        }
        // A missing response is replaced so a message can be attached. A ConnectException shows
        // the network-error string; any other error shows the server's message, or "" when it has
        // none.
        if (response == null) {
            response = new ResponseData();
        }
        if (e != null && e instanceof ConnectException) {
            response.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            response.message = response != null && response.message != null ? response.message
                    : "";
        }
        CustomToast.show(response);
    }

    @Override
    protected void onDestroy() {
        // Lets the timer button clean up before the activity itself is torn down.
        sendVcode.onDestroy();
        super.onDestroy();
    }


}
