/*
 * The user's profile and login state as parsed from the user-info response; MainActivity puts it
 * in SessionContext, reports id to crash reporting and saves accessToken as "user_token".
 */
package com.jalnenia.dar.net.bean;

public class UserInfoBean {

    public boolean qq;
    public boolean wechat;
    public String tel;
    public boolean password;
    public String createdAt;
    public String member;
    public int countryCode;
    public String expired;
    public long sceneLimit;
    public String picture;
    public String accessToken;
    public boolean weibo;
    public int id;
    public String email;
    public String loginCount;
    public String username;
    public int sceneCount;
    public int status;
    public Object contact;
}
