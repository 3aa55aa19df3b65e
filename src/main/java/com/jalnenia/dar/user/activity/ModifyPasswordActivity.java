/*
 * Changes the signed-in user's password using the old password, a new one and a repeat of the new
 * one. Each field's watcher updates its own emptiness flag and recomputes the confirm button, so
 * the button becomes active only when all three fields hold text. A confirm click copies the
 * trimmed values into fields and runs validate. If the checks pass, it disables the button, shows
 * a "confirming" label and posts the old and new passwords. The activity finishes on the flag-1
 * success callback; an error restores the button and shows a toast.
 */
package com.jalnenia.dar.user.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.ui.view.ClearEditText;
import com.project.common.base.BaseActivity;
import com.project.library.constants.InfoType;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.data.DataCallback;
import com.project.library.net.data.DataLoader;
import com.project.library.widght.CustomToast;

import java.net.ConnectException;

public class ModifyPasswordActivity extends BaseActivity implements DataCallback {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.old_password_et)
    ClearEditText oldPasswordEt;
    @BindView(R.id.new_password_et)
    ClearEditText newPasswordEt;
    @BindView(R.id.input_again_et)
    ClearEditText inputAgainEt;
    @BindView(R.id.confirm)
    Button confirm;
    private String oldPassword;
    private String newPassword;
    private String againPassword;
    /**
     * Start true to match the empty fields. Confirm needs all three to be false, and each flag is
     * written only by its own field's watcher.
     */
    private boolean isOldEmpty = true;
    private boolean isNewEmpty = true;
    private boolean isAgainEmpty = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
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
        toolbar.setTitle(getResources().getString(R.string.modify_password));
        // Disabled until all three watchers report text.
        confirm.setClickable(false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        oldPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    isOldEmpty = true;
                } else {
                    isOldEmpty = false;
                }
                // The same three-flag test appears in every watcher, so an edit to any field
                // re-evaluates the button using the latest state of the other two.
                if (isOldEmpty || isNewEmpty || isAgainEmpty) {
                    confirm.setTextColor(0x80ffffff);
                    confirm.setClickable(false);
                } else {
                    confirm.setTextColor(0xffffffff);
                    confirm.setClickable(true);
                }
            }
        });
        newPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    isNewEmpty = true;
                } else {
                    isNewEmpty = false;
                }
                if (isOldEmpty || isNewEmpty || isAgainEmpty) {
                    confirm.setTextColor(0x80ffffff);
                    confirm.setClickable(false);
                } else {
                    confirm.setTextColor(0xffffffff);
                    confirm.setClickable(true);
                }
            }
        });
        inputAgainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    isAgainEmpty = true;
                } else {
                    isAgainEmpty = false;
                }
                if (isOldEmpty || isNewEmpty || isAgainEmpty) {
                    confirm.setTextColor(0x80ffffff);
                    confirm.setClickable(false);
                } else {
                    confirm.setTextColor(0xffffffff);
                    confirm.setClickable(true);
                }
            }
        });
    }

    @OnClick(R.id.confirm)
    public void onViewClicked() {
        // The trimmed copies are stored because validate and requestChangePwd read these fields,
        // not the views, so they must be assigned before validate runs.
        oldPassword = oldPasswordEt.getText().toString().trim();
        newPassword = newPasswordEt.getText().toString().trim();
        againPassword = inputAgainEt.getText().toString().trim();
        if (validate()) {
            // Making the button unclickable while the request runs stops a second click from
            // sending another request. notifyError re-enables it, and success closes the screen.
            confirm.setText(getResources().getString(R.string.confirming));
            confirm.setTextColor(0x80ffffff);
            confirm.setClickable(false);
            requestChangePwd();
        }
    }

    private void requestChangePwd() {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(1)
                .setType(InfoType.POST_REQUEST)
                .addBody("oldPassword", oldPassword)
                .addBody("newPassword", newPassword)
                .setUrl(NetUrl.REQUEST_CHANGE_PWD);
        DataLoader.getInstance().loadData(this, builder.syncRequest());
    }

    /**
     * Runs the checks in order and stops at the first failure, showing its message, except that
     * empty fields fail without a toast. Returns true only if every check passes.
     */
    public boolean validate() {
        boolean valid = true;
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(againPassword)) {
            valid = false;
        } else if (oldPasswordEt.getText().toString().startsWith(" ") || oldPasswordEt.getText().toString().endsWith(" ")) {
            valid = false;
            CustomToast.show(getResources().getString(R.string.password_length_with_spaces), Toast.LENGTH_SHORT);
        } else if (oldPassword.length() < 6 || oldPassword.length() > 32) {
            valid = false;
            CustomToast.show(getResources().getString(R.string.password_length), Toast.LENGTH_SHORT);
        } else if (newPasswordEt.getText().toString().startsWith(" ") || newPasswordEt.getText().toString().endsWith(" ")) {
            valid = false;
            CustomToast.show(getResources().getString(R.string.password_length_with_spaces), Toast.LENGTH_SHORT);
        } else if (newPassword.length() < 6 || newPassword.length() > 32) {
            valid = false;
            CustomToast.show(getResources().getString(R.string.password_length), Toast.LENGTH_SHORT);
        } else if (oldPassword.equals(newPassword)) {
            valid = false;
            CustomToast.show(getResources().getString(R.string.password_not_equal), Toast.LENGTH_SHORT);
        } else if (!againPassword.equals(newPassword)) {
            valid = false;
            CustomToast.show(getResources().getString(R.string.password_not_consistent), Toast.LENGTH_SHORT);
        }
        return valid;
    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {
        // Only the flag-1 change request leads to the success toast and finish.
        if (request.flag == 1) {
            CustomToast.show(getResources().getString(R.string.change_pwd_success), Toast.LENGTH_LONG);
            finish();
        }

    }

    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {
        // Restores the label, full-opacity white and clickability that the confirm click took
        // away, so the user can retry.
        confirm.setText(getResources().getString(R.string.confirm));
        confirm.setTextColor(0xffffffff);
        confirm.setClickable(true);
        if (response == null) {
            response = new ResponseData();
        }
        // A ConnectException shows the network-error text; otherwise the server message is used,
        // or "" when it is missing.
        if (e != null && e instanceof ConnectException) {
            response.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            response.message = response != null && response.message != null ? response.message : "";
        }
        CustomToast.show(response);
    }
}
