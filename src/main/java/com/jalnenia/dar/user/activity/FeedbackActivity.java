/*
 * Collects a feedback category and a free-text description, posts them to the feedback endpoint,
 * and closes the screen once the server accepts them. The four check boxes act as a single choice:
 * each click sets mType and unchecks the other three boxes, and mType is sent as the "type" field.
 * A watcher on the description greys out and disables the submit button while the field is empty.
 * A submit click swaps in a "submitting" label and starts the request, with this activity as the
 * DataCallback. On success a toast is shown and the activity finishes; on failure the label is
 * restored and an error toast is shown.
 */
package com.jalnenia.dar.user.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.constants.NetUrl;
import com.project.common.base.BaseActivity;
import com.project.library.constants.InfoType;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.data.DataCallback;
import com.project.library.net.data.DataLoader;
import com.project.library.util.StringUtil;
import com.project.library.widght.CustomToast;

import java.net.ConnectException;

public class FeedbackActivity extends BaseActivity implements DataCallback {
    @BindView(R.id.checkBox1)
    CheckBox checkBox1;
    @BindView(R.id.checkBox2)
    CheckBox checkBox2;
    @BindView(R.id.checkBox3)
    CheckBox checkBox3;
    @BindView(R.id.checkBox4)
    CheckBox checkBox4;
    @BindView(R.id.checkbox_ll)
    LinearLayout checkboxLl;
    @BindView(R.id.contact)
    EditText contact;
    @BindView(R.id.description)
    EditText description;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private String title1 = "";
    private String title2 = "";
    private String title3 = "";
    private String title4 = "";
    private String content;
    /**
     * Category code sent as "type". It stays 1, the code of the first box, until a box is clicked;
     * the mapping is box1 to 1, box2 to 2, box3 to 0 and box4 to 3.
     */
    private int mType = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    @Override
    protected boolean isHideKeyboard() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        toolbar.setTitle(R.string.feedback);
        initToolbar(toolbar);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tests the raw text, so a description of only spaces counts as non-empty and
                // enables the button; the submit handler trims it and sends nothing in that case.
                // 0x80ffffff is white at half alpha, the disabled look.
                if (TextUtils.isEmpty(s)) {
                    submit.setTextColor(0x80ffffff);
                    submit.setClickable(false);
                } else {
                    submit.setTextColor(0xffffffff);
                    submit.setClickable(true);
                }
            }
        });
    }

    private void loadData() {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        // Flag 1 tags this request so notifyMessage can recognise its reply. Contact and
        // description are trimmed, contact may be empty, and "origin" is a fixed value.
        builder.setFlage(1)
                .setType(InfoType.POST_REQUEST)
                .addBody("contact", contact.getText().toString().trim())
                .addBody("content", description.getText().toString().trim())
                .addBody("type", String.valueOf(mType))
                .addBody("origin", "Android")
                .setUrl(NetUrl.REQUEST_FEEDBACK);
        // The outcome comes back through preExecute, notifyMessage or notifyError on this
        // activity.
        DataLoader.getInstance().loadData(this, builder.syncRequest());
    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {
        // Only the reply to the flag-1 request built in loadData shows the success toast and
        // closes the screen.
        if (request.flag == 1) {
            CustomToast.show(getResources().getString(R.string.submmit_success), Toast.LENGTH_LONG);
            finish();
        }
    }

    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {
        // Puts back the normal label that the submit click replaced, so the user can try again.
        submit.setText(R.string.feedback_submit);
        if (response == null) {
            response = new ResponseData();
        }
        // A ConnectException replaces any server text with the network-error string. Otherwise a
        // missing message becomes "", so the toast always gets a non-null message.
        if (e != null && e instanceof ConnectException) {
            response.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            response.message = response != null && response.message != null ? response.message : "";
        }
        CustomToast.show(response);
    }


    @OnClick({R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkBox1:
                title1 = checkBox1.getText().toString();
                mType = 1;
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                checkBox4.setChecked(false);
                break;
            case R.id.checkBox2:
                title2 = checkBox2.getText().toString();
                mType = 2;
                checkBox1.setChecked(false);
                checkBox3.setChecked(false);
                checkBox4.setChecked(false);
                break;
            case R.id.checkBox3:
                title3 = checkBox3.getText().toString();
                // The third box sends 0, not 3, so the codes do not follow the order of the boxes.
                mType = 0;
                checkBox1.setChecked(false);
                checkBox2.setChecked(false);
                checkBox4.setChecked(false);
                break;
            case R.id.checkBox4:
                title4 = checkBox4.getText().toString();
                mType = 3;
                checkBox1.setChecked(false);
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                break;
            case R.id.submit:
                String descriptionText = description.getText().toString().trim();
                // Checks the trimmed text: "   " becomes empty, so the label stays unchanged and
                // no request is made.
                if (!StringUtil.isEmpty(descriptionText)) {
                    submit.setText(getResources().getString(R.string.submiting));
                    loadData();
                }
                break;
        }
    }

}
