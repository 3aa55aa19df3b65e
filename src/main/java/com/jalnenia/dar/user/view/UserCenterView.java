/*
 * Builds the user-center screen as a FrameLayout that inflates its layout, binds its child views
 * with ButterKnife and shows either the logged-in or the logged-out panel according to
 * SessionContext. Taps on the rows all go through onViewClicked, which opens activities or web
 * pages, shows dialogs or posts EventBus events. Portrait upload and logout are sent through
 * DataLoader with this view as the callback. The request flag (1 for upload, 2 for logout) tells
 * notifyMessage which result it received. Two AsyncTasks measure and delete the "unityCache"
 * folder and write the size into the cache row. The context is cast to MainActivity for
 * permissions and the progress dialog, and to Activity for the portrait dialog, so other contexts
 * fail with ClassCastException.
 */
package com.jalnenia.dar.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.net.bean.UserInfoBean;
import com.jalnenia.dar.ui.activity.MainActivity;
import com.jalnenia.dar.ui.activity.RegionChoiceActivity;
import com.jalnenia.dar.ui.album.activity.AndroidAlbumActivity;
import com.jalnenia.dar.ui.view.dialog.PortraitDialog;
import com.jalnenia.dar.ui.view.dialog.ShareDialog;
import com.jalnenia.dar.ui.webview.WebViewActivity;
import com.jalnenia.dar.user.activity.AboutActivity;
import com.jalnenia.dar.user.activity.FavoritesActivity;
import com.jalnenia.dar.user.activity.FeedbackActivity;
import com.jalnenia.dar.user.activity.LoginActivity;
import com.jalnenia.dar.user.activity.PersonalDataActivity;
import com.jalnenia.dar.user.activity.SwitchLanguageActivity;
import com.project.common.util.Util;
import com.project.library.app.MessageEvent;
import com.project.library.constants.InfoType;
import com.project.library.constants.MessageType;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.data.DataCallback;
import com.project.library.net.data.DataLoader;
import com.project.library.permission.CheckPermListener;
import com.project.library.ui.glide.transformations.CropCircleTransformation;
import com.project.library.util.FileSizeUtil;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.StringUtil;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.ConnectException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements DataCallback so that DataLoader reports request start, success and error back to this
 * view.
 */
public class UserCenterView extends FrameLayout implements DataCallback {

    @BindView(R.id.user_portrait)
    ImageView userPortrait;
    @BindView(R.id.user_no_login_view)
    RelativeLayout userNoLoginView;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_login)
    Button userLogin;
    @BindView(R.id.user_login_view)
    LinearLayout userLoginView;
    @BindView(R.id.user_center_about_ll)
    RelativeLayout userAboutLl;
    @BindView(R.id.user_center_advice_ll)
    RelativeLayout userAdviceLl;
    @BindView(R.id.user_center_share_ll)
    RelativeLayout userShareLl;
    @BindView(R.id.user_center_language_ll)
    RelativeLayout userLanguageLl;
    @BindView(R.id.user_center_help_ll)
    RelativeLayout userHelpLl;
    @BindView(R.id.user_center_language_text)
    TextView userLanguageTv;
    @BindView(R.id.user_center_contact_ll)
    RelativeLayout userContactLl;
    @BindView(R.id.user_center_clear_cache_text)
    TextView userClearCacheText;
    @BindView(R.id.user_center_clear_cache_ll)
    RelativeLayout userClearCacheLl;
    @BindView(R.id.user_center_createar_ll)
    RelativeLayout userCenterCreatearLl;
    @BindView(R.id.user_logout)
    RelativeLayout userLogout;
    @BindView(R.id.user_project)
    RelativeLayout userProject;
    @BindView(R.id.user_collection)
    RelativeLayout userCollection;
    @BindView(R.id.user_photo)
    RelativeLayout userPhoto;
    @BindView(R.id.user_regional_choice)
    RelativeLayout userRegionalChoice;

    /**
     * Created once in initView and reconfigured on every share tap, so each tap reuses the same
     * dialog instance.
     */
    private ShareDialog dialog;
    /**
     * Replaced with a new PortraitDialog on each portrait tap while logged in; it stays null if
     * the user never taps while logged in.
     */
    public PortraitDialog portraitDialog;
    /**
     * Local copy of the session user. notifyMessage refreshes it from SessionContext before
     * changing the picture, so a stale copy is never written back.
     */
    private UserInfoBean userInfo;
    private Context mContext;
    /**
     * Rebuilt on every clear-cache tap; only the latest builder is kept.
     */
    private AlertDialog.Builder clearDialog;

    /**
     * The order matters: the layout must be inflated before bind can find the ids, and bind must
     * finish before initView touches the bound views.
     */
    public UserCenterView(@NonNull Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.user_view_center, this);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Picks the panel once at construction. Later login state changes must go through onBindData
     * or cleanUserInfo to switch it.
     */
    private void initView() {
        dialog = new ShareDialog(mContext);
        if (SessionContext.isLogin()) {
            userInfo = SessionContext.getUserInfo();
            onBindData(userInfo);
        } else {
            userNoLoginView.setVisibility(View.VISIBLE);
            // The logged-out state hides both the user panel and the logout row, so logout cannot
            // be tapped without a session.
            userLoginView.setVisibility(GONE);
            userLogout.setVisibility(GONE);
        }
    }

    /**
     * Reads the cache size only after MainActivity grants write-storage permission. If permission
     * is denied, onFailed does nothing and the row keeps whatever text it had before.
     */
    public void cacheFileSize() {
        ((MainActivity) mContext).checkPermission(new CheckPermListener() {
            @Override
            public void onSucceed() {
                File file = new File(Utils.getFolderDir("unityCache"));
                // A missing folder and an empty folder both show "0M" at once, without starting
                // the background task.
                if (!file.exists()) {
                    userClearCacheText.setText("0M");
                } else if (file.list().length > 0) {
                    //异步获取缓存文件大小
                    GetCacheSizeTask task = new GetCacheSizeTask();
                    // Measuring the folder walks the disk, so it runs off the UI thread. The
                    // result reaches userClearCacheText in GetCacheSizeTask.onPostExecute.
                    task.execute();
                } else {
                    userClearCacheText.setText("0M");
                }
            }

            @Override
            public void onFailed(List<String> perms) {
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }


    @OnClick({R.id.user_name, R.id.user_portrait, R.id.user_login, R.id.user_project, R.id.user_collection, R.id.user_photo, R.id.user_center_createar_ll, R.id.user_center_help_ll,
            R.id.user_center_language_ll, R.id.user_regional_choice, R.id.user_center_about_ll, R.id.user_center_contact_ll, R.id.user_center_advice_ll, R.id.user_center_clear_cache_ll,
            R.id.user_center_share_ll, R.id.user_logout})
    public void onViewClicked(View view) {
        // One handler serves every id listed in @OnClick. An id missing from that list never
        // reaches this switch, even if it has a case here.
        switch (view.getId()) {
            case R.id.user_name:
                //点击用户名、个人信息
                mContext.startActivity(new Intent(mContext, PersonalDataActivity.class));
                break;
            case R.id.user_portrait:
                // Tapping the portrait does nothing when logged out. When logged in, it builds a
                // new PortraitDialog with an empty string argument.
                if (SessionContext.isLogin()) {
                    portraitDialog = new PortraitDialog((Activity) mContext, "");
                }
                break;
            case R.id.user_login:
                //点击登录/注册
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                MobclickAgent.onEvent(mContext, "UserCenterNoLogin_Click_LoginSignup");
                break;
            case R.id.user_project:
                //我的项目
                EventBus.getDefault().post(new MessageEvent(MessageType.UESR_PROJECT));
                break;
            case R.id.user_collection:
                //我的收藏
                mContext.startActivity(new Intent(mContext, FavoritesActivity.class));
                break;
            case R.id.user_photo:
                //照片
               Intent intent = new Intent(mContext, AndroidAlbumActivity.class);
               mContext.startActivity(intent);
                break;
            case R.id.user_center_createar_ll://创建AR
                // Util.isZh chooses between the Chinese and English page URL. Help and contact
                // below follow the same two-way choice.
                if (Util.isZh(mContext))
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", NetUrl.REQUEST_CREATEAR_ZH));
                else
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", NetUrl.REQUEST_CREATEAR_EN));
                break;
            case R.id.user_center_help_ll://帮助
                if (Util.isZh(mContext)) {
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", NetUrl.REQUEST_HELP_ZH));
                } else {
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", NetUrl.REQUEST_HELP_EN));
                }
                MobclickAgent.onEvent(mContext, "UserCenter_Click_Help");
                break;
            case R.id.user_center_language_ll:
                //语言切换
                mContext.startActivity(new Intent(mContext, SwitchLanguageActivity.class));
                MobclickAgent.onEvent(mContext, "UserCenter_Click_Lanuage");
                break;
            case R.id.user_regional_choice://区域选择
                mContext.startActivity(new Intent(mContext, RegionChoiceActivity.class));
                break;
            case R.id.user_center_about_ll:
                //关于AR Clay
                mContext.startActivity(new Intent(mContext, AboutActivity.class));
                MobclickAgent.onEvent(mContext, "UserCenter_Click_About");
                break;
            case R.id.user_center_contact_ll:
                //联系我们
                if (Util.isZh(mContext)) {
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", NetUrl.REQUEST_CONTACT_ZH));
                } else {
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", NetUrl.REQUEST_CONTACT_EN));
                }
                MobclickAgent.onEvent(mContext, "UserCenter_Click_Contact");
                break;
            case R.id.user_center_advice_ll:
                //意见反馈
                mContext.startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.user_center_clear_cache_ll:
                clearDialog = new AlertDialog.Builder(mContext);
                // Each tap asks for confirmation first, so the cache is deleted only after the
                // positive button is pressed. The negative button has a null listener and just
                // closes the dialog.
                clearDialog.setTitle(getResources().getString(R.string.clear_cache_tip_title)).setMessage(getResources().getString(R.string.clear_cache_tip));
                clearDialog.setPositiveButton(getResources().getString(R.string.clear_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //异步清除sd卡缓存
                        CleanCacheTask asyncTask = new CleanCacheTask();
                        // Deletion runs in CleanCacheTask, which also shows and hides
                        // MainActivity's progress dialog around the work.
                        asyncTask.execute();
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), null);
                clearDialog.create();
                clearDialog.show();
                break;
            case R.id.user_center_share_ll:
                //分享ar clay
                dialog.builder().setType(2).setSubTitle(getResources().getString(R.string.share_title)).setShareText(getResources().getString(R.string.share_web_user_context));
                dialog.setUrl(NetUrl.RAVVAR_SHARE).hideView();
                dialog.show();
                MobclickAgent.onEvent(mContext, "UserCenter_Click_Share");
                break;
            case R.id.user_logout:
                //退出登录
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.logout_tip));
                builder.setPositiveButton(getResources().getString(R.string.quit_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only sends the request. The views keep their logged-in state until the
                        // flag-2 response arrives.
                        logout();
                    }
                }).setNegativeButton(getResources().getString(R.string.tip_cancel), null).show();
                break;
        }
    }

    /**
     * Switches to the logged-in panel and loads the portrait through Glide with a circular crop.
     * The default portrait is used both while loading and when loading fails.
     */
    public void onBindData(UserInfoBean userInfo) {
        userNoLoginView.setVisibility(View.GONE);
        userLoginView.setVisibility(View.VISIBLE);
        userLogout.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(userInfo.picture).placeholder(R.mipmap.user_portrait).error(R.mipmap.user_portrait).crossFade().transform(new CropCircleTransformation(mContext)).into(userPortrait);
        userName.setText(userInfo.username);
    }

    /**
     * Updates only the name text, leaving the portrait and panel visibility as they are.
     */
    public void setUesrName(UserInfoBean userInfo) {
        userName.setText(userInfo.username);
    }

    /**
     * Maps the saved "Language" preference to a label. Empty means follow system, a value
     * containing "en" shows English and one containing "zh" shows a fixed label. Because "en" is
     * checked first, a value containing both shows English, and any other value leaves the label
     * unchanged.
     */
    public void switchLanguage() {
        String language = SharedPreferenceUtil.getInstance().getString("Language");
        if (StringUtil.isEmpty(language)) {
            userLanguageTv.setText(R.string.follow_system);
        } else if (language.contains("en")) {
            userLanguageTv.setText(R.string.english);
        } else if (language.contains("zh")) {
            userLanguageTv.setText("\u4e2d\u6587");
        }
    }

    /**
     * Sends the picture as a multipart form POST with flag 1, which notifyMessage uses to treat
     * the response data as the new picture address.
     */
    public void uploadPic(File filePath) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(mContext);
        builder.setFlage(1).setType(InfoType.POST_REQUEST).addHeader("Content-Type", "multipart/form-data")
                .addBody("picture", filePath).setUrl(NetUrl.REQUEST_MODIFY_PICTURE).isForm(true);
        DataLoader.getInstance().loadData(this, builder.syncRequest());
    }

    //退出登录
    private void logout() {
        // Flag 2 marks this as the logout request in notifyMessage.
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(mContext);
        builder.setFlage(2).setType(InfoType.POST_REQUEST).setUrl(NetUrl.REQUEST_LOGOUT);
        DataLoader.getInstance().loadData(this, builder.syncRequest());
    }

    /**
     * Clears the session first, then restores the logged-out panel and the default portrait,
     * undoing what onBindData set.
     */
    public void cleanUserInfo() {
        SessionContext.cleanUserInfo();
        userNoLoginView.setVisibility(View.VISIBLE);
        userLoginView.setVisibility(GONE);
        userLogout.setVisibility(GONE);
        userPortrait.setImageResource(R.mipmap.user_portrait);
    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {
        if (request.flag == 1) {
            userInfo = SessionContext.getUserInfo();
            userInfo.picture = response.data.toString();
            SessionContext.setUserInfo(userInfo);
            Glide.with(mContext).load(userInfo.picture).placeholder(R.mipmap.user_portrait).error(R.mipmap.user_portrait).crossFade().transform(new CropCircleTransformation(mContext)).into(userPortrait);
        } else if (request.flag == 2) {
            cleanUserInfo();
            // Posts LOGIN_LOGOUT after the local reset so other subscribers see a session that is
            // already cleared.
            EventBus.getDefault().post(new MessageEvent(MessageType.LOGIN_LOGOUT));
        }
    }

    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {
        if (response == null) {
            // A null response is replaced with an empty ResponseData so that a message can still
            // be set and shown.
            response = new ResponseData();
        }
        // Connection failures get the localized network-error text; otherwise the server message
        // is kept, and a null message becomes "".
        if (e != null && e instanceof ConnectException) {
            response.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            response.message = (response != null && response.message != null) ? response.message : "";
        }
        CustomToast.show(response);
    }

    /**
     * Clears the "unityCache" folder in the background while MainActivity shows a progress dialog.
     * The cache row changes only on success.
     */
    public class CleanCacheTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) mContext).showProgressDialog(null);//显示提示框
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (this.isCancelled()) {
                return null;
            } else {
                try {
                    File file = new File(Utils.getFolderDir("unityCache"));
                    Util.deleteSDCardFolder(file);//删除缓存目录
                } catch (Exception e) {
                    // Any exception during deletion yields false, so no toast appears and the size
                    // text is left as it was.
                    return false;
                }
                return true;
            }
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            ((MainActivity) mContext).removeProgressDialog();
            if (isSuccess) {
                CustomToast.show(getResources().getString(R.string.clear_success), Toast.LENGTH_SHORT);
                userClearCacheText.setText("0M");
            }
        }
    }

    /**
     * Computes the "unityCache" folder size off the UI thread and shows the formatted size in the
     * cache row.
     */
    public class GetCacheSizeTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String cacheSizeStr = null;
            if (this.isCancelled()) {
                return null;
            } else {
                // "0M" is the fallback. If measuring or formatting throws, this value is returned
                // instead of a partial result.
                cacheSizeStr = "0M";
                try {
                    File file = new File(Utils.getFolderDir("unityCache"));
                    double cacheSize = FileSizeUtil.getFolderSize(file);
                    cacheSizeStr = FileSizeUtil.getFormatSize(cacheSize);
                } catch (Exception e) {
                    return cacheSizeStr;
                }
                return cacheSizeStr;
            }
        }

        @Override
        protected void onPostExecute(String size) {
            super.onPostExecute(size);
            // onPostExecute runs on the UI thread, which is why the TextView is updated here and
            // not in doInBackground.
            userClearCacheText.setText(size);
        }
    }

}
