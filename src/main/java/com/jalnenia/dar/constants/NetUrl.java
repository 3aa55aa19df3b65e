/*
 * Holds every server address as a mutable static string; all of them except PUBLIC_PROJECT_ID are
 * null until initUrl runs. initUrl picks the host from the environment, the region from stored
 * preferences and the scheme from the debug flag. It builds one root from these and derives every
 * endpoint, web page and cache prefix from that root. It also writes AppContext.TOKEN_LOGIN_URL,
 * so the library's token login uses the same host and region. Because it reads
 * AppContext.ENVIRONMENT, mMainContext and isDebug, AppContext.init must run first.
 */
package com.jalnenia.dar.constants;

import com.jalnenia.dar.R;
import com.project.library.app.AppContext;
import com.project.library.constants.Const;
import com.project.library.constants.EnvironmentType;
import com.project.library.util.SharedPreferenceUtil;

/**
 * 接口地址，按区域（zh / en）和环境重建；服务器地址取自资源 server_host_*
 */
public final class NetUrl {

    /**
     * Holds the scheme, host and region with no trailing slash; the res and www roots and the /v1
     * API root are built on it.
     */
    public static String API_HOST_API;
    public static String API_HOST_RES;
    public static String API_HOST_WWW;
    /**
     * 公共云识别项目
     */
    public static String PUBLIC_PROJECT_ID = "public";
    /**
     * Prefixes of responses DataLoader may cache; MyApp passes them to initCacheUrls.
     */
    public static String[] CACHE_URLS;

    public static String CONFIG;
    public static String LATEST_VERSION;
    public static String REQUEST_USER_INFO;
    public static String REQUEST_RECOMMEND;
    public static String REQUEST_HOT;
    public static String REQUEST_NEW;
    public static String REQUEST_USER_PROJECT;
    public static String RQUEST_SEARCH;
    public static String REQUEST_CAROUSELPIC;
    public static String REQUEST_ARPRIJECTS;
    public static String REQUEST_DISTINGIUSH_PIC;
    public static String RQUEST_FAVORITE;
    public static String RQUEST_FAVORITE_DELETE;
    public static String RQUEST_DELETE_FAVORITE;
    public static String RQUEST_FAVORITE_LIST;
    public static String REQUEST_TELLOGIN;
    public static String REQUEST_EMAILLOGIN;
    public static String REQUEST_USERNAMELOGIN;
    public static String REQUEST_THIRDLOGIN;
    public static String REQUEST_MOBILEVERIFY;
    public static String REQUEST_EMAILVERIFY;
    public static String REQUEST_SIGNUP_TEL;
    public static String REQUEST_SIGNUP_EMAIL;
    public static String REQUEST_SIGNUP_PASSWARD;
    public static String REQUEST_CHECK_VERIFYCODE;
    public static String REQUEST_FOUND_PWD;
    public static String REQUEST_BIND;
    public static String REQUEST_UNBIND;
    public static String REQUEST_MODIFY_NAME;
    public static String REQUEST_MODIFY_PICTURE;
    public static String REQUEST_CHANGE_PWD;
    public static String REQUEST_LOGOUT;
    public static String REQUEST_FEEDBACK;
    public static String CHECK_FILE_URL;
    public static String UPLOAD_URL;

    public static String DEVICE_PASSED_CH;
    public static String DEVICE_PASSED_EN;
    public static String REQUEST_USER_HTTP;
    public static String REQUEST_CREATEAR_ZH;
    public static String REQUEST_CREATEAR_EN;
    public static String REQUEST_HELP_ZH;
    public static String REQUEST_HELP_EN;
    public static String REQUEST_CONTACT_ZH;
    public static String REQUEST_CONTACT_EN;
    public static String RAVVAR_SHARE;

    public static void initUrl() {
        String host;
        // Any environment other than PROD or BETA, including an unknown one, falls back to the dev
        // host.
        if (EnvironmentType.PROD.toString().equals(AppContext.ENVIRONMENT)) {
            host = AppContext.mMainContext.getString(R.string.server_host_prod);
        } else if (EnvironmentType.BETA.toString().equals(AppContext.ENVIRONMENT)) {
            host = AppContext.mMainContext.getString(R.string.server_host_beta);
        } else {
            host = AppContext.mMainContext.getString(R.string.server_host_dev);
        }
        // Any stored value containing "en" selects en; everything else selects zh.
        String region = SharedPreferenceUtil.getInstance().getString(Const.REGIONAL_CHOICE).contains("en") ? "en" : "zh";
        API_HOST_API = (AppContext.isDebug ? "http://" : "https://") + host + "/" + region;
        API_HOST_RES = API_HOST_API + "/res";
        API_HOST_WWW = API_HOST_API + "/www";
        String api = API_HOST_API + "/v1";

        CONFIG = api + "/config";
        LATEST_VERSION = api + "/version/latest";
        REQUEST_USER_INFO = api + "/user/info";
        // These addresses already carry a query, so RequestBeanBuilder's signing joins its
        // parameters with "&" instead of "?&".
        REQUEST_RECOMMEND = api + "/projects?sort=recommend";
        REQUEST_HOT = api + "/projects?sort=hot";
        REQUEST_NEW = api + "/projects?sort=new";
        REQUEST_USER_PROJECT = api + "/user/projects?sort=new";
        // Ends in "keyword=", so a search term goes directly after it.
        RQUEST_SEARCH = api + "/projects/search?keyword=";
        REQUEST_CAROUSELPIC = api + "/banners";
        // This address and the bind and unbind addresses end with a slash and are completed by
        // appending a path segment.
        REQUEST_ARPRIJECTS = api + "/projects/";
        REQUEST_DISTINGIUSH_PIC = api + "/tracking-images";
        RQUEST_FAVORITE = api + "/favorite/add";
        RQUEST_FAVORITE_DELETE = api + "/favorite/remove";
        RQUEST_DELETE_FAVORITE = api + "/favorite/delete";
        RQUEST_FAVORITE_LIST = api + "/favorite/list";
        REQUEST_TELLOGIN = api + "/login/tel";
        REQUEST_EMAILLOGIN = api + "/login/email";
        REQUEST_USERNAMELOGIN = api + "/login/username";
        REQUEST_THIRDLOGIN = api + "/login/third";
        // Written into the library's AppContext rather than kept in this class.
        AppContext.TOKEN_LOGIN_URL = api + "/login/token";
        REQUEST_MOBILEVERIFY = api + "/verify/tel";
        REQUEST_EMAILVERIFY = api + "/verify/email";
        REQUEST_SIGNUP_TEL = api + "/signup/tel";
        REQUEST_SIGNUP_EMAIL = api + "/signup/email";
        REQUEST_SIGNUP_PASSWARD = api + "/password/set";
        REQUEST_CHECK_VERIFYCODE = api + "/verify/check";
        REQUEST_FOUND_PWD = api + "/password/reset";
        REQUEST_BIND = api + "/user/bind/";
        REQUEST_UNBIND = api + "/user/unbind/";
        REQUEST_MODIFY_NAME = api + "/user/name";
        REQUEST_MODIFY_PICTURE = api + "/user/picture";
        REQUEST_CHANGE_PWD = api + "/password/change";
        REQUEST_LOGOUT = api + "/logout";
        REQUEST_FEEDBACK = api + "/feedback";
        CHECK_FILE_URL = api + "/media/check";
        UPLOAD_URL = api + "/media/upload";

        // Web pages live under the www root, with one file per language where the name ends in zh
        // or en.
        DEVICE_PASSED_CH = API_HOST_WWW + "/device-passed-zh.html";
        DEVICE_PASSED_EN = API_HOST_WWW + "/device-passed-en.html";
        REQUEST_USER_HTTP = API_HOST_WWW + "/terms.html";
        REQUEST_CREATEAR_ZH = API_HOST_WWW + "/create-ar-zh.html";
        REQUEST_CREATEAR_EN = API_HOST_WWW + "/create-ar-en.html";
        REQUEST_HELP_ZH = API_HOST_WWW + "/help-zh.html";
        REQUEST_HELP_EN = API_HOST_WWW + "/help-en.html";
        REQUEST_CONTACT_ZH = API_HOST_WWW + "/contact-zh.html";
        REQUEST_CONTACT_EN = API_HOST_WWW + "/contact-en.html";
        RAVVAR_SHARE = API_HOST_WWW + "/share.html";

        // Holds the project, banner, tracking image and favorite list prefixes under the same /v1
        // root as the endpoints.
        CACHE_URLS = new String[]{api + "/projects", api + "/banners", api + "/tracking-images", api + "/favorite/list"};
    }
}
