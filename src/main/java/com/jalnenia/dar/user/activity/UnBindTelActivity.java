/*
 * Unbinds the phone number from the signed-in account in two server steps. send_vcode checks the
 * number against the session user's country code and requests a code with flag 1. confirm sends
 * that number with the typed code to the unbind endpoint with flag 2. Both replies come back
 * through the DataCallback methods, where the flag decides the reaction: flag 1 starts the
 * countdown, and flag 2 clears the stored number, posts BIND_UNBIND and closes the screen.
 */
package com.jalnenia.dar.user.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.project.library.constants.MessageType;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.data.DataCallback;
import com.project.library.net.data.DataLoader;
import com.project.library.util.StringUtil;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;

import java.net.ConnectException;

import org.greenrobot.eventbus.EventBus;

/**
 * 解绑手机
 */

public class UnBindTelActivity extends BaseActivity implements DataCallback{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.verify_code)
    ClearEditText verifyCode;
    /**
     * Bound to the layout's email_tv id, which here shows the phone number.
     */
    @BindView(R.id.email_tv)
    TextView telTv;
    @BindView(R.id.send_vcode)
    TimeButton sendVcode;
    /**
     * Taken from the "Account" extra. Without it, pressing send closes the screen.
     */
    private String mTel;
    /**
     * The trimmed code read on confirm; the unbind request is sent only when it is non-empty.
     */
    private String vCode;
    /**
     * Loaded in initParams; its countryCode feeds the format check and both requests, so it has to
     * be non-null before either button is pressed.
     */
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the email-unbind screen's layout.
        setContentView(R.layout.activity_un_bind_email);
        // Must come before the calls below, since every @BindView field is null until bound.
        ButterKnife.bind(this);
        // Paired with sendVcode.onDestroy() in onDestroy.
        sendVcode.onCreate(savedInstanceState);
        isShowBacking();
        // initViews reads the intent extra and initParams loads the session user, and the click
        // handler needs both of them.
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
        // Confirm stays disabled until a verification code is typed (see the watcher below).
        mConfirm.setClickable(false);
        // Without the extra, mTel stays null and telTv keeps its layout text.
        if (getIntent().hasExtra("Account")) {
            mTel = getIntent().getStringExtra("Account");
            telTv.setText(mTel);
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        userInfoBean = SessionContext.getUserInfo();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Only afterTextChanged acts; it runs after every edit, so clearing the field again
        // disables confirm.
        verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty is true for null or zero length; text of only spaces still
                // enables confirm, and the trimmed check on confirm then rejects it.
                if (TextUtils.isEmpty(s)) {
                    // Half-transparent white marks the button as disabled, opaque white as
                    // enabled.
                    mConfirm.setTextColor(0x80FFFFFF);
                    mConfirm.setClickable(false);
                } else {
                    mConfirm.setTextColor(0xFFFFFFFF);
                    mConfirm.setClickable(true);
                }
            }
        });
    }

    @OnClick({R.id.send_vcode, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send_vcode:
                //判断合法性
                if (StringUtil.isEmpty(mTel)) {
                    finish();
                } else {
                    // The country code gets a "+" prefix, so countryCode 44 is checked as "+44";
                    // mTel itself is passed as stored.
                    if (Utils.isMobile(mTel, "+" + userInfoBean.countryCode)) {
                        // Re-enabled by flag 1 in notifyMessage or notifyError, which prevents
                        // duplicate code requests.
                        sendVcode.setClickable(false);//点击发送验证码,不执行onclick事件
                        requestVerify();
                    } else {
                        // A bad format only shows a toast, and send stays clickable.
                        CustomToast.show(getResources().getString(R.string.phone_format_error), Toast.LENGTH_SHORT);
                    }
                }

                break;
            case R.id.confirm:
                // Trimmed, so "  " becomes "" and takes the empty-code toast branch.
                vCode = verifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(vCode)) {
                    CustomToast.show(getResources().getString(R.string.v_code_null), Toast.LENGTH_SHORT);
                } else {
                     requestUnbindTel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求验证码
     */
    private void requestVerify() {

        // Flag 1 lets the callbacks tell this reply apart from the unbind reply.
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder
                .setFlage(1)
                .setUrl(NetUrl.REQUEST_MOBILEVERIFY)//网址
                .addBody("tel", mTel)
                .addBody("countryCode", String.valueOf(userInfoBean.countryCode))
                .addBody("mark", "unbindTel");
        // This activity is passed as the DataCallback that receives the outcome.
        DataLoader.getInstance().loadData(this, builder.syncRequest());
    }

    /**
     * 解绑手机
     */
    private void requestUnbindTel() {

        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        // The endpoint is REQUEST_UNBIND with "tel" appended; for example a base ending in
        // "/unbind/" gives "/unbind/tel".
        StringBuilder path = new StringBuilder();
        path.append(NetUrl.REQUEST_UNBIND)
                .append("tel");
        builder
                .setFlage(2)
                .setUrl(path.toString())//网址
                .addBody("tel", mTel)
                .addBody("countryCode", String.valueOf(userInfoBean.countryCode))
                .addBody("verifyCode", vCode);
        DataLoader.getInstance().loadData(this, builder.syncRequest());
    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {

        // Flag 1 = code sent, flag 2 = unbind done.
        if (request.flag == 1) {
            // The countdown starts on the button itself, and clickability is set back right after.
            sendVcode.StartTimer(sendVcode);
            sendVcode.setClickable(true);
        } else if (request.flag == 2) {
            //更改UI
            UserInfoBean userInfo = SessionContext.getUserInfo();
            userInfo.tel = null;
            SessionContext.setUserInfo(userInfo);
            // Subscribers to BIND_UNBIND on the default EventBus get the change before this screen
            // closes.
            EventBus.getDefault().post(new MessageEvent(MessageType.BIND_UNBIND));
            CustomToast.show(getString(R.string.unbind_success), Toast.LENGTH_LONG);
            finish();
        }
    }

    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {
        // Logs the server message, or "null" when there is no response.
        Log.d("abc","eeror:"+(response != null ? response.message : null));
        // Confirm is reset whatever request failed.
        mConfirm.setText(getResources().getString(R.string.confirm));
        mConfirm.setTextColor(0xFFFFFFFF);
        mConfirm.setClickable(true);
        // Only the code request disabled send, so only its failure turns it back on.
        if (request.flag == 1) {
            sendVcode.setClickable(true);
        }

        // A null response is replaced so that a message can be assigned.
        if (response == null)
            response = new ResponseData();

        // A connection failure shows the generic network message. Otherwise a null server message
        // becomes "".
        if (e != null && e instanceof ConnectException)
            response.message = getResources().getString(R.string.dialog_tip_net_error);
        else
            response.message = ((response != null && response.message != null) ? response.message : "");

        // For example, a ConnectException with a null response shows a new ResponseData that
        // carries the network-error string.
        CustomToast.show(response);
    }

    @Override
    protected void onDestroy() {
        // Releases the countdown button before the activity is torn down.
        sendVcode.onDestroy();
        super.onDestroy();
    }
}
