/*
 * Lets the user change their username. The save button is enabled only while the field has text,
 * and a click checks length and character rules before sending the new name. The accepted name is
 * kept in mUsername between the click and the server reply. On success the cached session user
 * info is updated, a MODIFIY_HEAD_NICKNAME event is posted on the default EventBus and the
 * activity closes; on failure a toast shows the server or network message.
 */
package com.jalnenia.dar.user.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.project.common.base.BaseActivity;
import com.project.library.app.MessageEvent;
import com.project.library.constants.MessageType;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.data.DataCallback;
import com.project.library.net.data.DataLoader;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;

import java.net.ConnectException;

import org.greenrobot.eventbus.EventBus;

public class ModifyNameActivity extends BaseActivity implements DataCallback {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.username_et)
    ClearEditText usernameEt;
    @BindView(R.id.save)
    TextView save;
    /**
     * Set on each save click and read again in notifyMessage, so the cached name is the one that
     * was sent.
     */
    private String mUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        ButterKnife.bind(this);
        initViews();
        initListeners();
        isShowBacking();
        initToolbar(toolbar);
    }

    @Override
    protected boolean isHideKeyboard() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        toolbar.setTitle(getResources().getString(R.string.username));
        // Starts disabled; the watcher enables it once text is entered.
        save.setClickable(false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        usernameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    save.setClickable(false);
                    // The 0x80 alpha gives a half-transparent form of the blue used when the
                    // button is enabled.
                    save.setTextColor(0x805097ff);
                } else {
                    save.setClickable(true);
                    save.setTextColor(0xff5097ff);
                }
            }
        });
    }

    @OnClick(R.id.save)
    public void onViewClicked() {
        // Not trimmed: spaces count toward the length and are sent as typed.
        mUsername = usernameEt.getText().toString();
        // Allowed length is 2 to 32 characters inclusive. "a" (1) and a 33-character name are
        // rejected here, while "ab" passes on to the format check.
        if (mUsername.length() < 2 || mUsername.length() > 32) {
            CustomToast.show(getResources().getString(R.string.input_username_length), Toast.LENGTH_SHORT);
        } else if (Utils.compileExChar(mUsername) || Utils.isNumeric(mUsername)) {
            CustomToast.show(getResources().getString(R.string.username_format), Toast.LENGTH_SHORT);
        } else {
            requestSetUsername();
        }
    }

    private void requestSetUsername() {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(1)
                .setUrl(NetUrl.REQUEST_MODIFY_NAME)
                .addBody("username", mUsername);
        DataLoader.getInstance().loadData(this, builder.syncRequest());
    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {
        // Does not test request.flag, so any success callback updates the cache. The UserInfoBean
        // is modified and stored back before the event is posted, so the session already holds the
        // new name when the event goes out.
        UserInfoBean userInfoBean = SessionContext.getUserInfo();
        userInfoBean.username = mUsername;
        SessionContext.setUserInfo(userInfoBean);
        EventBus.getDefault().post(new MessageEvent(MessageType.MODIFIY_HEAD_NICKNAME));
        CustomToast.show(getResources().getString(R.string.modify_username_success), Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {
        if (response == null) {
            response = new ResponseData();
        }
        // A ConnectException shows the network-error text; otherwise the server message is used,
        // or "" if it is missing, so the toast never gets null.
        if (e != null && e instanceof ConnectException) {
            response.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            response.message = response != null && response.message != null ? response.message : "";
        }
        CustomToast.show(response);
    }
}
