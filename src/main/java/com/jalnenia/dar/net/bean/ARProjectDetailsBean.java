/*
 * Holds one AR project's details as parsed by fastjson. MainActivity reads uniqid, appTrackingMode
 * and shareUrl to open the project in AR, and the nested classes describe an author and a tag.
 */
package com.jalnenia.dar.net.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ARProjectDetailsBean implements Serializable {
    public String qrcodeUrl;
    public int favorite;
    public int praise;
    public String coverPicture;
    public int isPrivate;
    public String description;
    public String shareUrl;
    public boolean canFavorite;
    public String projectEvents;
    public int accodeStatus;
    public String appTrackingMode;
    public String functionType;
    public String name;
    public int status;
    public AuthorBean author;
    public int viewCount;
    public String uniqid;
    /**
     * The JSON key is "public", a Java keyword, so the field is named public_ and this annotation
     * maps it back.
     */
    @JSONField(name = "public")
    public int public_;
    public int id;
    public int defaultScene;

    public class AuthorBean implements Serializable {

        public String picture;
        public String username;
        public int id;
    }

    public class TagsBean implements Serializable {

        public int id;
        public String name;
    }
}
