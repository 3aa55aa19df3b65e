/*
 * Runs the login screen, which signs a user in either with an account and password or through a
 * third-party provider. onCreate binds the views and then runs setup in order: region-dependent
 * visibility, country code, input watchers, the Google client, and the Facebook callback. Account
 * login goes through onLogin, validate and requestLogin with flag 1. The Umeng listener, the
 * Facebook callback and the Google sign-in result each fill the shared uid and token fields and
 * call requestThirdLogin with flag 2. DataLoader reports back through notifyMessage or
 * notifyError, which use the flag to pick the flow, and onActivityResult must pass results on to
 * each SDK.
 */
package com.jalnenia.dar.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.jalnenia.dar.user.country.CountryActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.project.common.base.BaseActivity;
import com.project.common.util.Util;
import com.project.library.app.MessageEvent;
import com.project.library.constants.InfoType;
import com.project.library.constants.MessageType;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.data.DataCallback;
import com.project.library.net.data.DataLoader;
import com.project.library.util.FastJsonUtils;
import com.project.library.util.NetworkUtil;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.StringUtil;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.ConnectException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements
        DataCallback, GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.login_by_email)
    ClearEditText loginByEmail;
    @BindView(R.id.password)
    ClearEditText password;
    @BindView(R.id.sign_up)
    TextView signUp;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.sign_up_way)
    TextView signUpWay;
    @BindView(R.id.forgot_password)
    TextView forgotPassword;
    @BindView(R.id.country_num_tv)
    TextView countryNumTv;
    @BindView(R.id.country_name_tv)
    TextView countryNameTv;
    @BindView(R.id.country_ll)
    LinearLayout countryLl;
    /**
     * Container of the phone-number form; it is visible while isTel is true, and the username
     * field is then read as the account.
     */
    @BindView(R.id.login_by_phone_num)
    LinearLayout loginByPhoneNum;
    @BindView(R.id.login_wechat)
    ImageView loginWechat;
    @BindView(R.id.login_qq)
    ImageView loginQQ;
    @BindView(R.id.login_sina)
    ImageView loginSina;
    @BindView(R.id.third_login_tip_tv)
    TextView thirdLoginTipTv;
    @BindView(R.id.third_login_tip)
    RelativeLayout thirdLoginTip;
    /**
     * The English and Chinese groups of third-party login icons; initViews shows one of them
     * according to the stored regional choice.
     */
    @BindView(R.id.login_en_ll)
    LinearLayout loginEnLl;
    @BindView(R.id.login_zh_ll)
    LinearLayout loginZhLl;
    @BindView(R.id.login_google)
    ImageView loginGoogle;
    @BindView(R.id.login_google_ll)
    LinearLayout loginGoogleLl;
    @BindView(R.id.login_facebook)
    ImageView loginFacebook;
    @BindView(R.id.login_facebook_ll)
    LinearLayout loginFacebookLl;
    @BindView(R.id.username)
    ClearEditText username;

    /**
     * Umeng handle created in initViews; it is used both for the app-installed checks and to start
     * QQ, WeChat and Sina authorization.
     */
    private UMShareAPI shareAPI;
    /**
     * Last third-party user id and token, shared by all providers. Each callback overwrites them
     * before calling requestThirdLogin. A field whose key is missing from a platform's result map
     * keeps the value from an earlier attempt.
     */
    private String uid;
    private String token;

    /**
     * Set by onLogin from the trimmed account and password text. validate and requestLogin read
     * them afterwards, so they only hold current input once onLogin has run.
     */
    private String mUsername;//用户名
    private String mPassword;//密码
    /**
     * isAccountEmpty tracks the account field (username or email, whichever changed last) and
     * isPasswordEmpty tracks the password. Both start true, so login stays disabled until both
     * fields have text, matching setClickable(false) in initViews.
     */
    private boolean isAccountEmpty = true;
    private boolean isPasswordEmpty = true;
    /**
     * Keeps the leading '+'. requestLogin strips it with substring(1), so "+86" is sent as
     * countryCode "86". initParams (the located country) and the CountryActivity result change
     * this value.
     */
    private String countryNumber = "+86";//国家号码
    /**
     * Used only for the country label; unlike countryNumber it is never sent in a request.
     */
    private String countryName = "中国大陆";//国家名称

    /**
     * True while the phone form is shown. The sign_up_way click toggles it. It chooses which field
     * onLogin reads and whether requestLogin tries a phone login.
     */
    private boolean isTel = true;

    /**
     * Built in initListeners only when googleserviceFlag is true, and stays null otherwise. The
     * Google click handler checks the flag before it uses this client.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Cleared by checkGoogleService, which runs inside initViews. That is before initListeners
     * reads the flag to decide whether to build the Google client.
     */
    private boolean googleserviceFlag = true;

    /**
     * Created in initFacebook. onActivityResult passes results to it so that the registered
     * Facebook callback fires.
     */
    private CallbackManager facebookCallbackManager;

    /**
     * The order matters: views must be bound before initViews uses them, and initViews must run
     * checkGoogleService before initListeners decides whether to build the Google client.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initViews();
        initParams();
        initListeners();
        isShowBacking();
        initFacebook();
    }

    @Override
    protected boolean isHideKeyboard() {
        return true;
    }

    /**
     * An empty regional choice, or one containing "zh", shows the Chinese group; this test runs
     * first, so a value containing both "zh" and "en" also picks it. A value containing "en" shows
     * the English group. Any other value leaves the layout's default visibility.
     */
    @Override
    protected void initViews() {
        toolbar.setTitle("");
        initToolbar(toolbar);
        shareAPI = UMShareAPI.get(this);
        // Login starts disabled; only the text watchers in initListeners enable it, once both
        // fields are non-empty.
        login.setClickable(false);
        checkGoogleService();
        String regionalChoice = SharedPreferenceUtil.getInstance().getString("regional_choice");
        if (StringUtil.isEmpty(regionalChoice) || regionalChoice.contains("zh")) {
            loginZhLl.setVisibility(View.VISIBLE);
            loginEnLl.setVisibility(View.GONE);
            // Each platform icon is hidden on its own when its app is missing. The tip above the
            // icons is hidden only when all three apps are missing.
            if (!shareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
                loginQQ.setVisibility(View.GONE);
            }
            if (!shareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                loginWechat.setVisibility(View.GONE);
            }
            if (!shareAPI.isInstall(this, SHARE_MEDIA.SINA)) {
                loginSina.setVisibility(View.GONE);
            }
            if (!shareAPI.isInstall(this, SHARE_MEDIA.QQ) && !shareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)
                    && !shareAPI.isInstall(this, SHARE_MEDIA.SINA)) {
                thirdLoginTip.setVisibility(View.GONE);
            }
        } else if (regionalChoice.contains("en")) {
            loginZhLl.setVisibility(View.GONE);
            loginEnLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initParams() {
        // Reads index 0 as the country code and index 1 as the country name, for the labels and
        // for the fields the checks and requests use, so a non-null list needs two entries.
        List<String> list = Util.getCountry();
        // When getCountry returns null, countryNumber and countryName keep their initial values
        // and the two labels are left untouched.
        if (list != null) {
            countryNumber = list.get(0);
            countryName = list.get(1);
            countryNumTv.setText(list.get(0));
            countryNameTv.setText(list.get(1));
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The username and email watchers both write isAccountEmpty. The enable rule is the same in
        // all three watchers: white text and clickable only when neither flag is set.
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    isAccountEmpty = true;
                } else {
                    isAccountEmpty = false;
                }
                if (!isAccountEmpty && !isPasswordEmpty) {
                    login.setTextColor(0xffffffff);
                    login.setClickable(true);
                } else {
                    login.setTextColor(0x80ffffff);
                    login.setClickable(false);
                }
            }
        });

        loginByEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    isAccountEmpty = true;
                } else {
                    isAccountEmpty = false;
                }
                if (!isAccountEmpty && !isPasswordEmpty) {
                    login.setTextColor(0xffffffff);
                    login.setClickable(true);
                } else {
                    login.setTextColor(0x80ffffff);
                    login.setClickable(false);
                }
            }
        });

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
                    isPasswordEmpty = true;
                } else {
                    isPasswordEmpty = false;
                }
                if (!isAccountEmpty && !isPasswordEmpty) {
                    login.setTextColor(0xffffffff);
                    login.setClickable(true);
                } else {
                    login.setTextColor(0x80ffffff);
                    login.setClickable(false);
                }
            }
        });

        // The IME send action calls onLogin even while the button is disabled; onLogin repeats the
        // empty check itself. Returning false lets the editor's default handling go on.
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onLogin();
                }
                return false;
            }
        });

        //此处Google登录验证
        if (googleserviceFlag) {
            // The ID token is requested for the server client id; handleSignInResult later sends
            // that token, together with the account id, to the server.
            final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.google_server_client_id))
                    .requestEmail()
                    .requestId()
                    .build();
            // enableAutoManage ties connect and disconnect to this activity's lifecycle and
            // reports connection failures to onConnectionFailed.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }

    /**
     * Any status other than SUCCESS clears the flag. Nothing in this class sets it back to true,
     * so Google login stays off for the life of the activity.
     */
    private void checkGoogleService() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            googleserviceFlag = false;
        }
    }

    private void initFacebook() {
        facebookCallbackManager = CallbackManager.Factory.create();
        // The LoginManager singleton delivers its result to this callback only after
        // onActivityResult passes it to facebookCallbackManager.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                final AccessToken accessToken = loginResult.getAccessToken();
                uid = accessToken.getUserId();
                token = accessToken.getToken();
                requestThirdLogin("facebook", uid, token);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {
                // After an authorization failure the cached Facebook session is logged out, so the
                // next attempt starts a fresh login instead of reusing it.
                if (e instanceof FacebookAuthorizationException) {
                    LoginManager.getInstance().logOut();
                }
                CustomToast.show(getResources().getString(R.string.authorize_fail), Toast.LENGTH_SHORT);
                CrashReport.postCatchedException(e);
            }
        });
    }

    @OnClick({R.id.country_ll, R.id.sign_up_way, R.id.sign_up, R.id.login,
            R.id.forgot_password, R.id.login_wechat, R.id.login_qq, R.id.login_sina, R.id.login_google_ll,
            R.id.login_facebook_ll})
    public void onViewClicked(View view) {
        // The soft keyboard is hidden before every click action below.
        Utils.hideSoftInput(this);
        switch (view.getId()) {
            //国家选择码
            case R.id.country_ll:
                // Request code 0 is matched in onActivityResult, which reads the chosen country
                // from the returned extras.
                startActivityForResult(new Intent(this, CountryActivity.class), 0);
                break;
            //手机号与email切换
            case R.id.sign_up_way:
                // Switching forms clears the password. Its watcher then sets isPasswordEmpty, so
                // the login button is disabled again after every switch.
                if (isTel) {
                    isTel = false;
                    loginByPhoneNum.setVisibility(View.GONE);
                    loginByEmail.setVisibility(View.VISIBLE);
                    password.setText("");
                    signUpWay.setText(getString(R.string.login_by_mobile));

                    loginByEmail.setFocusable(true);
                    loginByEmail.setFocusableInTouchMode(true);
                    loginByEmail.requestFocus();
                } else {
                    isTel = true;
                    loginByPhoneNum.setVisibility(View.VISIBLE);
                    loginByEmail.setVisibility(View.GONE);
                    password.setText("");
                    signUpWay.setText(getString(R.string.login_by_email));
                }
                break;
            //注册
            case R.id.sign_up:
                startActivity(new Intent(this, SignUpActivity.class));
                break;
            //登录
            case R.id.login:
                onLogin();
                break;
            //忘记密码
            case R.id.forgot_password:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            //微信登录
            case R.id.login_wechat:
                // The progress dialog stays up until umAuthListener reports an error or cancel, or
                // until notifyMessage or notifyError answers the third-party login request.
                showProgressDialog(null);
                MobclickAgent.onEvent(this,"UserCenterLogin_Click_Wechat");
                shareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            //QQ登录
            case R.id.login_qq:
                showProgressDialog(null);
                MobclickAgent.onEvent(this,"UserCenterLogin_Click_QQ");
                shareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
                break;
            //新浪登录
            case R.id.login_sina:
                showProgressDialog(null);
                MobclickAgent.onEvent(this,"UserCenterLogin_Click_Weibo");
                shareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListener);
                break;
            //google登陆
            case R.id.login_google_ll:
                if (googleserviceFlag) {
                    showProgressDialog(null);
                    // NetworkUtil reports reachability through compareTo with a Boolean. The
                    // dialog is removed first, and only a reachable result launches the sign-in
                    // intent with request code 10, which onActivityResult handles.
                    NetworkUtil.isNetWorkAvailableOfGet("http://www.google.com", new Comparable<Boolean>() {
                        @Override
                        public int compareTo(Boolean available) {
                            removeProgressDialog();
                            if (available) {
                                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                                startActivityForResult(signInIntent, 10);
                            } else {
                                CustomToast.show(getResources().getString(R.string.unable_access_google), Toast.LENGTH_SHORT);
                            }
                            return 0;
                        }
                    });
                } else {
                    CustomToast.show(getResources().getString(R.string.google_not_installed), Toast.LENGTH_SHORT);
                }
                break;
            //facebook登陆
            case R.id.login_facebook_ll:
                showProgressDialog(null);
                // Unlike Google, this path does not check googleserviceFlag. An unexpired cached
                // access token is sent straight to the server. Otherwise LoginManager opens the
                // Facebook login with public_profile and user_friends, and the result comes back
                // through initFacebook's callback.
                NetworkUtil.isNetWorkAvailableOfGet("http://www.google.com", new Comparable<Boolean>() {
                    @Override
                    public int compareTo(Boolean available) {
                        removeProgressDialog();
                        if (available) {
                            final AccessToken accessToken = AccessToken.getCurrentAccessToken();
                            if (accessToken != null && !accessToken.isExpired()) {
                                uid = accessToken.getUserId();
                                token = accessToken.getToken();
                                requestThirdLogin("facebook", uid, token);
                            } else {
                                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this,
                                        Arrays.asList("public_profile", "user_friends"));
                            }
                        } else {
                            CustomToast.show(getResources().getString(R.string.unable_access_facebook), Toast.LENGTH_SHORT);
                        }
                        return 0;
                    }
                });
                break;
        }
    }

    /**
     * 返回按钮的操作处理
     */
    @Override
    public void onBackPressed() {
        // Posts the same LOGIN_LOGOUT event type that a successful login posts in notifyMessage,
        // so subscribers receive it whether the user logs in or leaves.
        EventBus.getDefault().post(new MessageEvent(MessageType.LOGIN_LOGOUT));
        super.onBackPressed();
    }

    /**
     * Reads the account from username in phone mode and from loginByEmail otherwise, trimming both
     * values. Empty input only shows a toast. If validate passes, the button shows the logining
     * text and stays dimmed and disabled until notifyMessage or notifyError restores it.
     */
    private void onLogin() {
        if (isTel) {
            mUsername = username.getText().toString().trim();
        } else {
            mUsername = loginByEmail.getText().toString().trim();
        }
        mPassword = password.getText().toString().trim();
        if (StringUtil.isEmpty(mUsername) || StringUtil.isEmpty(mPassword)) {
            CustomToast.show(getResources().getString(R.string.userandword_null), Toast.LENGTH_SHORT);
        } else {
            if (validate()) {
                //0x80为50%的白色，FF为100%的白色
                login.setText(getResources().getString(R.string.logining));
                login.setTextColor(0x80ffffff);
                login.setClickable(false);
                requestLogin();
            }
        }
    }

    /**
     * 发起请求
     */
    private void requestLogin() {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        // Flag 1 marks an account/password login in notifyMessage. Input that is not a mobile
        // number in phone mode is sent as an email login, or else as a username login.
        if (isTel && Utils.isMobile(mUsername, countryNumber)) {
                // Example: with countryNumber "+86" and a number that isMobile accepts, the body
                // carries tel, password and countryCode "86".
                builder.setFlage(1)
                        .setType(InfoType.POST_REQUEST)
                        .addBody("tel", mUsername)
                        .addBody("password", mPassword)
                        .addBody("countryCode", countryNumber.substring(1, countryNumber.length()))
                        .setUrl(NetUrl.REQUEST_TELLOGIN);
        } else {
            if (Utils.isEmail(mUsername)) {
                builder.setFlage(1)
                        .setType(InfoType.POST_REQUEST)
                        .addBody("email", mUsername)
                        .addBody("password", mPassword)
                        .setUrl(NetUrl.REQUEST_EMAILLOGIN);
            } else {
                builder.setFlage(1)
                        .setType(InfoType.POST_REQUEST)
                        .addBody("username", mUsername)
                        .addBody("password", mPassword)
                        .setUrl(NetUrl.REQUEST_USERNAMELOGIN);
            }
        }
        // The built request is handed to DataLoader, which reports to this activity's
        // notifyMessage or notifyError with the request's flag.
        DataLoader.getInstance().loadData(this, builder.syncRequest());
    }


    /**
     * @param thirdType third party type, e.g. "wechat", "qq", "weibo", "facebook", "google"
     * @param uid       the user id from the third party
     * @param token     the access token from the third party
     */
    private void requestThirdLogin(String thirdType, String uid, String token) {
        // Flag 2 routes the answer to the third-party branch of notifyMessage. For Google, uid is
        // the account id and token is the ID token; for Facebook they come from the access token.
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);

        builder.setFlage(2)
                .setType(InfoType.POST_REQUEST)
                .addBody("thirdPartyType", thirdType)
                .addBody("uid", uid)
                .addBody("token", token)
                .setUrl(NetUrl.REQUEST_THIRDLOGIN);
        DataLoader.getInstance().loadData(this, builder.syncRequest());
    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {
        // Flag 1 parses response.data into a UserInfoBean, stores it in SessionContext, restores
        // the button, posts LOGIN_LOGOUT and closes the screen. Flags other than 1 and 2 are
        // ignored.
        if (request.flag == 1) {//帐号密码登录成功
            UserInfoBean userInfo = FastJsonUtils.parseObject(response.data.toString(), UserInfoBean.class);
            SessionContext.setUserInfo(userInfo);
            login.setText(getResources().getString(R.string.login));
            login.setTextColor(0xffffffff);
            login.setClickable(true);
            EventBus.getDefault().post(new MessageEvent(MessageType.LOGIN_LOGOUT));
            CustomToast.show(getString(R.string.login_successful), Toast.LENGTH_SHORT);
            this.finish();
        } else if (request.flag == 2) {
            removeProgressDialog();
            UserInfoBean userInfo = FastJsonUtils.parseObject(response.data.toString(), UserInfoBean.class);
            // Boolean.parseBoolean returns true only for "true", ignoring case. Example: contact
            // "false" opens SignUpActivity with the account_bind title and keeps this screen open,
            // while a null contact or "true" logs the user in.
            if (userInfo.contact != null && !Boolean.parseBoolean(userInfo.contact.toString())) {
                //绑定账号
                startActivity(new Intent(this, SignUpActivity.class)
                        .putExtra("title", getResources().getString(R.string.account_bind)));
            } else {
                SessionContext.setUserInfo(userInfo);
                EventBus.getDefault().post(new MessageEvent(MessageType.LOGIN_LOGOUT));
                CustomToast.show(getString(R.string.login_successful), Toast.LENGTH_SHORT);
                this.finish();
            }
        }
    }

    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {
        // Restores the button and removes the progress dialog for both flows, because either
        // request may end here.
        login.setText(getResources().getString(R.string.login));
        login.setTextColor(0xffffffff);
        login.setClickable(true);
        removeProgressDialog();
        // A null response is replaced so that a message can be attached. A ConnectException gets
        // the network-error text; otherwise a null message becomes "".
        if (response == null) {
            response = new ResponseData();
        }
        if (e != null && (e instanceof ConnectException)) {
            response.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            response.message = (response == null || response.message == null ? "" : response.message);
        }
        CustomToast.show(response);
        CrashReport.postCatchedException(e);

    }


    /**
     * Reads mUsername and mPassword, so it must run after onLogin has set them. An account
     * containing "@" must pass isEmail. An all-digit account must pass isMobile for the current
     * countryNumber. Any other account needs 2 to 32 characters with no character that
     * compileExChar flags. Each failed check shows its own toast, so a bad account and a bad
     * password show two toasts.
     */
    public boolean validate() {
        boolean valid = true;

        if (mUsername.isEmpty()) {
            valid = false;
        } else {
            if (mUsername.contains("@")) {
                if (!Utils.isEmail(mUsername)) {
                    CustomToast.show(getResources().getString(R.string.email_format_error), Toast.LENGTH_SHORT);
                    valid = false;
                } else {
                    username.setError(null);
                }
            } else if (Utils.isNumeric(mUsername)) {
                if (Utils.isMobile(mUsername, countryNumber)) {
                    username.setError(null);
                } else {
                    CustomToast.show(getResources().getString(R.string.phone_format_error), Toast.LENGTH_SHORT);
                    valid = false;
                }
            } else {
                // Example: "a" fails for being under 2 characters, and a 33-character name fails
                // for being over 32.
                if (mUsername.length() < 2 || mUsername.length() > 32) {
                    CustomToast.show(getResources().getString(R.string.username_error), Toast.LENGTH_SHORT);
                    valid = false;
                } else {
                    if (Utils.compileExChar(mUsername)) {
                        CustomToast.show(getResources().getString(R.string.username_error), Toast.LENGTH_SHORT);
                        valid = false;
                    } else {
                        username.setError(null);
                    }
                }
            }
        }

        if (!mPassword.isEmpty()) {
            // The untrimmed text is tested, so "  secret1" is rejected here even though onLogin
            // trimmed mPassword. A trimmed password passes only with 6 to 32 characters.
            if (password.getText().toString().startsWith(" ") || password.getText().toString().endsWith(" ")) {
                valid = false;
                CustomToast.show(getResources().getString(R.string.password_length_with_spaces), Toast.LENGTH_SHORT);
            } else {
                if (mPassword.length() < 6 || mPassword.length() > 32) {
                    valid = false;
                    CustomToast.show(getResources().getString(R.string.password_error), Toast.LENGTH_SHORT);
                } else {
                    password.setError(null);
                }
            }
        } else {
            valid = false;
            CustomToast.show(getResources().getString(R.string.password_error), Toast.LENGTH_SHORT);
        }

        return valid;
    }

    //友盟第三方授权监听，授权成功后发起第三方登录
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform.equals(SHARE_MEDIA.QQ)) {
                if (data.containsKey("unionid")) {
                    uid = data.get("unionid");
                }
                if (data.containsKey("accessToken")) {
                    token = data.get("accessToken");
                }
                requestThirdLogin("qq", uid, token);
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                if (data.containsKey("unionid")) {
                    uid = data.get("unionid");
                }
                if (data.containsKey("accessToken")) {
                    token = data.get("accessToken");
                }
                requestThirdLogin("wechat", uid, token);
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                if (data.containsKey("uid")) {
                    uid = data.get("uid");
                }
                if (data.containsKey("accessToken")) {
                    token = data.get("accessToken");
                }
                requestThirdLogin("weibo", uid, token);
            } else if (platform.equals(SHARE_MEDIA.FACEBOOK)) {
                if (data.containsKey("uid")) {
                    uid = data.get("uid");
                }
                if (data.containsKey("accessToken")) {
                    token = data.get("accessToken");
                }
                requestThirdLogin("facebook", uid, token);
            } else if (platform.equals(SHARE_MEDIA.TWITTER)) {
                if (data.containsKey("uid")) {
                    uid = data.get("uid");
                }
                if (data.containsKey("accessToken")) {
                    token = data.get("accessToken");
                }
                requestThirdLogin("twitter", uid, token);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Removes the dialog that the icon click showed, since no server request follows to
            // remove it.
            removeProgressDialog();
            CustomToast.show(getResources().getString(R.string.authorize_fail),Toast.LENGTH_SHORT);
            CrashReport.postCatchedException(t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            removeProgressDialog();
        }
    };


    /**
     * On success the account id and the ID token requested in initListeners become uid and token,
     * and the dialog is shown after the request starts so that notifyMessage or notifyError can
     * remove it. A failed or cancelled sign-in is only logged, with no toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            final GoogleSignInAccount acct = result.getSignInAccount();
            uid = acct.getId();
            token = acct.getIdToken();
            requestThirdLogin("google", uid, token);
            showProgressDialog(null);
        } else {
            Log.d("abc", "Signed out");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to Umeng and to Facebook first, because those SDKs launch their own
        // activities with their own request codes. After that, code 10 is the Google sign-in and
        // code 0 is the country picker.
        if (UMShareAPI.get(this) != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
        if (facebookCallbackManager != null){
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 10) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (requestCode == 0) {
            switch (resultCode) {
                // Example: CountryActivity returning "+44" replaces countryNumber, so validate
                // checks mobiles against it and requestLogin sends countryCode "44". Any other
                // result code keeps the previous country.
                case Activity.RESULT_OK:
                    Bundle b = data.getExtras(); //data为CountryActivity回传的Intent
                    countryNumber=b.getString("countryNumber");
                    countryName=b.getString("countryName");
                    countryNumTv.setText(countryNumber);
                    countryNameTv.setText(countryName);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Required by the listener passed to enableAutoManage; connection failures are not acted on
     * here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
    /**
     * Only calls the base class; enableAutoManage already disconnects the Google client along with
     * this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
