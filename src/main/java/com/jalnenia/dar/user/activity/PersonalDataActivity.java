/*
 * Shows the signed-in user's name, email, phone number and change-password row, and sends each tap
 * to the screen that edits that row. The data comes from SessionContext.getUserInfo() in
 * initViews, which picks, for email and for phone, whether the bound value or the unbound row is
 * visible. Unbinding either account goes through one shared confirmation dialog, and a toast
 * refuses it when the other account is empty, so one stays bound. The activity registers with
 * EventBus in onCreate, re-reads the session on BIND_UNBIND and MODIFIY_HEAD_NICKNAME events to
 * refresh only the affected rows, and unregisters in onDestroy.
 */
package com.jalnenia.dar.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.net.bean.UserInfoBean;
import com.project.common.base.BaseActivity;
import com.project.library.app.MessageEvent;
import com.project.library.widght.CustomToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalDataActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.username_tv)
    TextView usernameTv;
    @BindView(R.id.username_ll)
    RelativeLayout usernameLl;
    @BindView(R.id.email_bind_tv)
    TextView emailBindTv;
    @BindView(R.id.email_unbind_rl)
    RelativeLayout emailUnbindRl;
    @BindView(R.id.email_ll)
    RelativeLayout emailLl;
    @BindView(R.id.phone_number_bind_tv)
    TextView phoneNumberBindTv;
    @BindView(R.id.phone_number_unbind_rl)
    RelativeLayout phoneNumberUnbindRl;
    @BindView(R.id.phone_number_ll)
    RelativeLayout phoneNumberLl;
    @BindView(R.id.modify_password_ll)
    RelativeLayout modifyPasswordLl;
    /**
     * Snapshot of the session user, replaced on each handled event; the click handlers read email
     * and tel from it, so it decides between binding and unbinding.
     */
    private UserInfoBean userInfo;
    /**
     * Built once in initViews with the shared message; each unbind click sets a new
     * positive-button listener on it, so the row tapped last decides which unbind screen opens.
     */
    private AlertDialog.Builder unBindDialog;

    @Override
    protected boolean isHideKeyboard() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        // Binding has to come before initViews, which uses every bound view.
        ButterKnife.bind(this);
        initViews();
        initListeners();
        isShowBacking();
        initToolbar(toolbar);
        // Pairs with the unregister in onDestroy; without it, a later bind, unbind or rename would
        // not refresh this screen.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initViews() {
        toolbar.setTitle(getResources().getString(R.string.personal_data));
        // The rows below show this snapshot until an event makes onMessageEvent read the session
        // again.
        userInfo = SessionContext.getUserInfo();
        usernameTv.setText(userInfo.username);
        // A null or empty email hides the address and shows the unbound row; otherwise the address
        // is shown instead, and the phone block below uses the same rule.
        if (TextUtils.isEmpty(userInfo.email)) {
            emailBindTv.setVisibility(View.GONE);
            emailUnbindRl.setVisibility(View.VISIBLE);
        } else {
            emailBindTv.setVisibility(View.VISIBLE);
            emailBindTv.setText(userInfo.email);
            emailUnbindRl.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(userInfo.tel)) {
            phoneNumberBindTv.setVisibility(View.GONE);
            phoneNumberUnbindRl.setVisibility(View.VISIBLE);
        } else {
            phoneNumberBindTv.setVisibility(View.VISIBLE);
            phoneNumberBindTv.setText(userInfo.tel);
            phoneNumberUnbindRl.setVisibility(View.GONE);

        }
        // When the password flag is false, the change-password row is hidden completely and cannot
        // be tapped.
        if (!userInfo.password) {
            modifyPasswordLl.setVisibility(View.GONE);
        } else {
            modifyPasswordLl.setVisibility(View.VISIBLE);
        }
        // A null title leaves only the message; the buttons are added per click in onViewClicked.
        unBindDialog = new AlertDialog.Builder(this);
        unBindDialog.setTitle(null).setMessage(getResources().getString(R.string.unbind_dialog_tip));
    }

    @Override
    protected void initListeners() {
        super.initListeners();

    }

    @OnClick({R.id.username_ll, R.id.email_ll, R.id.phone_number_ll, R.id.modify_password_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.username_ll:
                startActivity(new Intent(this, ModifyNameActivity.class));
                break;
            case R.id.email_ll:
                // With no email there is nothing to unbind, so the tap opens the bind screen
                // instead.
                if (TextUtils.isEmpty(userInfo.email)) {
                    startActivity(new Intent(this, BindEmailActivity.class));
                } else {
                    // unbinding is only allowed while another account (phone) stays bound
                    if (TextUtils.isEmpty(userInfo.tel)) {
                        CustomToast.show(getString(R.string.unbind_rule), Toast.LENGTH_SHORT);
                    } else {
                        unBindDialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The email goes out as the Account extra; userInfo is read only
                                // when Confirm is pressed, so a refresh while the dialog is open
                                // passes the newer value.
                                startActivity(new Intent(PersonalDataActivity.this, UnBindEmailActivity.class).putExtra("Account", userInfo.email));
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel), null);
                        unBindDialog.create();
                        unBindDialog.show();
                    }
                }
                break;
            case R.id.phone_number_ll:
                if (TextUtils.isEmpty(userInfo.tel)) {
                    startActivity(new Intent(this, BindTelActivity.class));
                } else {
                    // unbinding is only allowed while another account (email) stays bound
                    if (TextUtils.isEmpty(userInfo.email)) {
                        CustomToast.show(getString(R.string.unbind_rule), Toast.LENGTH_SHORT);
                    } else {
                        unBindDialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Same pattern as the email branch, passing the phone number as
                                // the Account extra.
                                startActivity(new Intent(PersonalDataActivity.this, UnBindTelActivity.class).putExtra("Account", userInfo.tel));
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel), null);
                        unBindDialog.create();
                        unBindDialog.show();
                    }
                }
                break;
            case R.id.modify_password_ll:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
        }
    }

    /**
     * MAIN thread mode delivers on the UI thread, so the view updates below work even when the
     * event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.messageType) {
            case BIND_UNBIND:
                // Unlike initViews, a null session is tolerated here and leaves the rows as they
                // were; the text is also cleared when an account is unbound, so an old value
                // cannot show again later.
                userInfo=SessionContext.getUserInfo();
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.email)) {
                        emailBindTv.setText(userInfo.email);
                        emailBindTv.setVisibility(View.VISIBLE);
                        emailUnbindRl.setVisibility(View.GONE);
                    } else {
                        emailBindTv.setText("");
                        emailBindTv.setVisibility(View.GONE);
                        emailUnbindRl.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(userInfo.tel)) {
                        phoneNumberBindTv.setText(userInfo.tel);
                        phoneNumberBindTv.setVisibility(View.VISIBLE);
                        phoneNumberUnbindRl.setVisibility(View.GONE);
                    } else {
                        phoneNumberBindTv.setText("");
                        phoneNumberBindTv.setVisibility(View.GONE);
                        phoneNumberUnbindRl.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Only the name row is refreshed; the email and phone rows keep their last state.
            case MODIFIY_HEAD_NICKNAME:
                userInfo=SessionContext.getUserInfo();
                if(userInfo!=null){
                    usernameTv.setText(userInfo.username);
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the views of a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
