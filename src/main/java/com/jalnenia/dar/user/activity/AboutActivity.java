/*
 * Shows the "About" screen, then asks the server for the latest version and offers an update when
 * the server's version code is higher. onCreate runs initViews and then loadData. loadData sends a
 * GET request tagged with flag 1 through DataLoader, which reports back through this class's
 * DataCallback methods. notifyMessage parses the reply into the bean field and calls updateDialog,
 * whose button handlers read the download link from that same field. The dialog is optional or
 * blocking depending on the server's mandatoryUpdate value.
 */
package com.jalnenia.dar.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.net.bean.UpdateBean;
import com.jalnenia.dar.ui.webview.WebViewActivity;
import com.project.common.base.BaseActivity;
import com.project.common.util.ActivityUtil;
import com.project.common.util.Util;
import com.project.library.app.AppContext;
import com.project.library.constants.InfoType;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.data.DataCallback;
import com.project.library.net.data.DataLoadType;
import com.project.library.net.data.DataLoader;
import com.project.library.util.FastJsonUtils;
import com.project.library.util.Utils;

public class AboutActivity extends BaseActivity implements DataCallback{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.copyright)
    TextView copyright;
    @BindView(R.id.software_license_agreement)
    TextView softwareLicenseAgreement;
    @BindView(R.id.privacy_policy)
    TextView privacyPolicy;

    /**
     * Latest-version data from the server. It is assigned in notifyMessage just before
     * updateDialog runs, and it is read again later by the dialog's click handlers, so it must
     * keep that value while the dialog is open.
     */
    private UpdateBean  bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        initViews();
        // The update check runs on every creation of the activity, after the views are set up, so
        // a dialog may appear over the finished screen.
        loadData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        toolbar.setTitle(R.string.about);
        initToolbar(toolbar);
        String versionName = Utils.getVersion(this, getPackageName());
        int versionCode = Utils.getVersionCode(this, getPackageName());
        // Debug builds add the version code to the label, so name "1.2" with code 15 shows
        // "V1.2.15"; other builds show "V1.2".
        if (AppContext.isDebug == true) {
            version.setText("V" + versionName + "." + versionCode);
        } else {
             version.setText("V" + versionName);
        }

        if (!Util.isZh(this)){
            softwareLicenseAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            softwareLicenseAgreement.getPaint().setAntiAlias(true);
            privacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            privacyPolicy.getPaint().setAntiAlias(true);
            copyright.setVisibility(View.GONE);
        }else {
            copyright.setVisibility(View.VISIBLE);
        }
    }

    public void loadData() {
        String  versonName = Utils.getVersion(this, getPackageName());
        RequestBeanBuilder builder = RequestBeanBuilder
                .newBuilder(this);
        // Flag 1 comes back as request.flag in notifyMessage, so it must match the case handled
        // there.
        builder.setFlage(1).setType(InfoType.GET_REQUEST);
        StringBuilder path = new StringBuilder();
        // For version name "1.2" the URL becomes NetUrl.LATEST_VERSION followed by
        // "?type=android&versionName=1.2"; the name is appended as is.
        path.append(NetUrl.LATEST_VERSION).append("?type=android").append("&versionName=").append(versonName);
        builder.setUrl(path.toString());
        DataLoader.getInstance().
                loadData(this, builder.syncRequest(), DataLoadType.FROM_NET);
    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {
        switch (request.flag){
            case 1:
                // response.data is turned into a string and parsed with FastJson. Only a server
                // code strictly greater than the installed version code opens the dialog; an equal
                // or lower code does nothing.
                bean = FastJsonUtils.parseObject(response.data.toString(), UpdateBean.class);
                int versionCode = Utils.getVersionCode(this, getPackageName());
                if (bean.code>versionCode){
                    updateDialog();
                }
                break;
        }
    }

    /**
     * A failed check shows nothing and leaves the screen as it is.
     */
    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {

    }

    /**
     * Each of the two links starts WebViewActivity, passing the page address under the "url"
     * extra.
     */
    @OnClick({R.id.software_license_agreement, R.id.privacy_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.software_license_agreement:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("url", NetUrl.REQUEST_USER_HTTP));
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("url", NetUrl.REQUEST_USER_HTTP));
                break;
        }
    }

    private void updateDialog() {
        String message = "";
        // Joins the message lines with a newline between them and none at the end, so ["a","b"]
        // gives "a\nb" and an empty list gives "".
        for (int i = 0; i < bean.message.size(); i++) {
            if (i == bean.message.size() - 1) {
                message = message + bean.message.get(i);
            } else {
                message = message + bean.message.get(i) + "\n";
            }
        }
        // A mandatoryUpdate of 0 gives an optional dialog with a "next time" button; any other
        // value gives a dialog whose only choice is to update.
        if (bean.mandatoryUpdate == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.app_updata_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.app_updata_now, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the download address with ACTION_VIEW, so whichever app
                            // handles that URI shows it.
                            Uri uri = Uri.parse(bean.download);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                    })
                    .setNegativeButton(R.string.app_updata_next, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .setOnDismissListener(
                            new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });
            // Back presses and outside touches cannot close this dialog, so it ends only through
            // one of its two buttons.
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.app_updata_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.app_updata_now, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse(bean.download);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                            // After handing the download link to another app, ActivityUtil.exit()
                            // is called. With no other button and cancel disabled, the dialog
                            // cannot be closed without leaving.
                            ActivityUtil.exit();
                        }
                    })
                    .setCancelable(false);
            builder.show();
        }
    }
}
