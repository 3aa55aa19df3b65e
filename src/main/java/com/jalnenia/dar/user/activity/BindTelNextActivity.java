/*
 * Second step of phone binding. It sends a verification code to the number from the previous
 * screen, submits that code to bind the number, and also sets a password when the account has
 * none. Three requests go through DataLoader with this activity as callback, told apart by flag: 1
 * asks for the code, 2 binds the phone, 3 sets the password. notifyMessage chains them. A flag 2
 * success either finishes at once, when the account already has a password, or starts flag 3. The
 * finishing step stores the new phone in the session user, posts a BIND_UNBIND event and closes.
 * notifyError re-enables both buttons for a retry.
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

public class BindTelNextActivity extends BaseActivity implements DataCallback {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.tel_tv)
    TextView telTv;
    @BindView(R.id.send_vcode)
    TimeButton sendVcode;
    @BindView(R.id.verify_phone_num_tip)
    TextView verifyPhoneNumTip;
    @BindView(R.id.password)
    ClearEditText password;
    @BindView(R.id.verify_code)
    ClearEditText verifyCode;
    @BindView(R.id.confirm)
    Button mConfirm;
    /**
     * Set from the Account extra. Without that extra it stays null, and tapping send closes the
     * screen.
     */
    private String mTel;
    /**
     * Trimmed code captured when confirm is tapped, then sent in the flag 2 request.
     */
    private String vCode;
    /**
     * Read from the password field only after the bind succeeds, and sent with flag 3.
     */
    private String mPassword;
    private String countryNumber = "+86";
    private String countryName = "中国大陆";
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_tel_next);

        ButterKnife.bind(this);
        // Hands the saved state to the timer button. The same button gets onDestroy from this
        // activity, and onResume reads its isStart to choose a background.
        sendVcode.onCreate(savedInstanceState);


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
        // All three extras come from the same putExtra chain in BindTelActivity. Without Account,
        // the default country code and name stay in place.
        if (getIntent().hasExtra("Account")) {
            mTel = getIntent().getStringExtra("Account");
            countryNumber = getIntent().getStringExtra("countryNumber");
            countryName = getIntent().getStringExtra("countryName");
            telTv.setText(mTel);
        }
        // The country label joins code and name with two tabs, e.g. "+86" followed by the name.
        country.setText(countryNumber + "\t\t" + countryName);

    }

    @Override
    protected void initParams() {
        super.initParams();
        userInfoBean = SessionContext.getUserInfo();
        // True means the account already has a password. The field is then hidden, confirm skips
        // the password check, and the flow ends after flag 2.
        if (userInfoBean.password) {
            password.setVisibility(View.GONE);
        }
        //判断情况展示不同弹窗内容
        if (StringUtil.isEmpty(userInfoBean.email) && StringUtil.isEmpty(userInfoBean.tel)) {  //邮箱和手机均未绑定
            verifyPhoneNumTip.setText(R.string.verify_tel_and_creat);
        }
        else  {
            verifyPhoneNumTip.setText(R.string.verify_tel);
        }

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code enables confirm. 0x80ffffff is half-transparent white for the
                // disabled look, 0xffffffff opaque white for enabled.
                if (TextUtils.isEmpty(s)) {
                    mConfirm.setTextColor(0x80ffffff);
                    mConfirm.setClickable(false);
                } else {
                    mConfirm.setTextColor(0xffffffff);
                    mConfirm.setClickable(true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the pressed background while the countdown runs and the normal one otherwise, so
        // the button looks right after returning to the screen.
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
                if (StringUtil.isEmpty(mTel)) {
                    // There is no number to verify, so the screen closes instead of sending.
                    finish();
                } else if (!Utils.isMobile(mTel, countryNumber)) {
                    CustomToast.show(getResources().getString(R.string.phone_format_error), Toast.LENGTH_SHORT);
                } else {
                    // Blocks repeat taps while the request is out. Both notifyMessage and
                    // notifyError make it clickable again for flag 1.
                    sendVcode.setClickable(false);
                    requestVerify();
                }
                break;
            case R.id.confirm:
                vCode = verifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(vCode)) {
                    CustomToast.show(getResources().getString(R.string.v_code_null), Toast.LENGTH_SHORT);
                } else if (!userInfoBean.password && TextUtils.isEmpty(password.getText().toString().trim())) {
                    // An account without a password sets one after the bind, so it must be typed now.
                    CustomToast.show(getResources().getString(R.string.password_null), Toast.LENGTH_SHORT);
                } else {
                    // Shows the confirming text and locks the button. notifyError restores text,
                    // colour and clickability, while success finishes the screen.
                    mConfirm.setText(getResources().getString(R.string.confirming));
                    mConfirm.setTextColor(0x80ffffff);
                    mConfirm.setClickable(false);
                    requestBindTel();
                }
                break;
        }
    }

    private void requestVerify() {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        // substring(1) drops the first character of the code, so the default "+86" is sent as
        // "86".
        builder.setFlage(1).setUrl(NetUrl.REQUEST_MOBILEVERIFY)
                .addBody("tel", mTel)
                .addBody("countryCode", countryNumber.substring(1, countryNumber.length()))
                .addBody("mark", "bindTel");
        DataLoader.getInstance().loadData(this, builder.syncRequest());
    }

    private void requestSetPwd() {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        // Runs only after a successful flag 2 bind. mPassword is filled in notifyMessage just
        // before this call.
        builder.setFlage(3).setType(InfoType.POST_REQUEST)
                .addBody("mark", "bindTel")
                .addBody("password", mPassword)
                .setUrl(NetUrl.REQUEST_SIGNUP_PASSWARD);
        DataLoader.getInstance().loadData(this, builder.syncRequest());
    }


    private void requestBindTel() {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        StringBuilder path = new StringBuilder();
        // The bind path is REQUEST_BIND with "tel" appended.
        path.append(NetUrl.REQUEST_BIND).append("tel");
        // The country code loses its first character here too, exactly as in requestVerify.
        builder.setFlage(2).setType(InfoType.POST_REQUEST)
                .addBody("tel", mTel)
                .addBody("verifyCode", vCode)
                .addBody("countryCode", countryNumber.substring(1, countryNumber.length()))
                .setUrl(path.toString());
        DataLoader.getInstance().loadData(this, builder.syncRequest());

    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {
        // Code sent: starts the countdown on the button and lets it be tapped again.
        if (request.flag == 1) {
            sendVcode.StartTimer(sendVcode);
            sendVcode.setClickable(true);
        }
        else if (request.flag == 2) {
            // With a password already set the flow is complete. Otherwise the password typed
            // before confirm must still be saved through flag 3.
            if (userInfoBean.password) {
                UserInfoBean userInfo = SessionContext.getUserInfo();
                userInfo.tel = mTel;
                SessionContext.setUserInfo(userInfo);
                EventBus.getDefault().post(new MessageEvent(MessageType.BIND_UNBIND));
                CustomToast.show(getString(R.string.bind_success), Toast.LENGTH_LONG);
                finish();
            } else {
                // Read now, when the bind answer arrives, so the value sent is whatever the field
                // holds at that moment.
                mPassword = password.getText().toString().trim();
                requestSetPwd();
            }

        }
        else if (request.flag == 3) {
            // Same finishing step as the flag 2 branch: the session copy gets the new phone,
            // BIND_UNBIND is posted, a success toast shows and the screen closes.
            UserInfoBean userInfo = SessionContext.getUserInfo();
            userInfo.tel = mTel;
            SessionContext.setUserInfo(userInfo);
            EventBus.getDefault().post(new MessageEvent(MessageType.BIND_UNBIND));
            CustomToast.show(getString(R.string.bind_success), Toast.LENGTH_LONG);
            finish();
        }

    }

    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {
        // The confirm button is reset whichever request failed, a flag 1 send included.
        mConfirm.setText(getResources().getString(R.string.confirm));
        mConfirm.setTextColor(0xffffffff);
        mConfirm.setClickable(true);
        if (request.flag == 1) {
            sendVcode.setClickable(true);
        }
        // A missing response is replaced so that a message can always be set and shown.
        if (response == null) {
            response = new ResponseData();
        }
        // Connection failures show the network-error text. Other failures keep the server's
        // message, or an empty string if it has none.
        if (e != null && e instanceof ConnectException) {
            response.message = getResources().getString(R.string.dialog_tip_net_error) ;
        } else {
            response.message = response != null && response.message != null ? response.message : "";
        }
        CustomToast.show(response);

    }

    @Override
    protected void onDestroy() {
        // Releases the timer button before the activity's own teardown.
        sendVcode.onDestroy();
        super.onDestroy();
    }
}
