/*
 * Reading the user is also what refreshes AppContext.mToken, so every getUserInfo call has that
 * side effect. isLogin depends on the stored user JSON being present and parsing, not on the
 * token.
 */
package com.jalnenia.dar.app;

import com.alibaba.fastjson.JSON;
import com.jalnenia.dar.net.bean.UserInfoBean;
import com.project.library.app.AppContext;
import com.project.library.constants.Const;
import com.project.library.util.FastJsonUtils;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.StringUtil;

/**
 * 登录用户，保存在 SharedPreferences（"user_info_data"、"user_token"），并同步 AppContext.mToken
 */
public class SessionContext {

    /**
     * 启动时从存储中恢复登录 token（getUserInfo 同步 AppContext.mToken）
     */
    public static void initUserInfo() {
        // A stored user with an empty token leaves mToken as it was; only a missing or unparseable
        // user clears it here.
        if (getUserInfo() == null) {
            AppContext.mToken = null;
        }
    }

    public static boolean isLogin() {
        return getUserInfo() != null;
    }

    /**
     * 每次从存储中读取（token 重新登录后会直接改写存储）；未登录时为 null
     */
    public static UserInfoBean getUserInfo() {
        String json = SharedPreferenceUtil.getInstance().getString(Const.USER_INFO_DATA);
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        UserInfoBean userInfo = FastJsonUtils.parseObject(json, UserInfoBean.class);
        // A user whose token is empty is still returned, and mToken is left untouched.
        if (userInfo != null && StringUtil.isNotEmpty(userInfo.accessToken)) {
            AppContext.mToken = userInfo.accessToken;
        }
        return userInfo;
    }

    public static void setUserInfo(UserInfoBean userInfo) {
        SharedPreferenceUtil.getInstance().setString(Const.USER_INFO_DATA, JSON.toJSONString(userInfo));
        // userInfo must not be null, since its token is read. With an empty token, the old
        // USER_TOKEN value and mToken stay in place.
        if (StringUtil.isNotEmpty(userInfo.accessToken)) {
            SharedPreferenceUtil.getInstance().setString(Const.USER_TOKEN, userInfo.accessToken);
            AppContext.mToken = userInfo.accessToken;
        }
    }

    /**
     * 退出登录：清除用户和 token（cookie 不清除）
     */
    public static void cleanUserInfo() {
        // Empty strings are written instead of removing the keys, and getUserInfo checks the
        // stored value with StringUtil.isEmpty.
        SharedPreferenceUtil.getInstance().setString(Const.USER_INFO_DATA, "");
        SharedPreferenceUtil.getInstance().setString(Const.USER_TOKEN, "");
        AppContext.mToken = null;
    }
}
