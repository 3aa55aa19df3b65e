/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.media.BaseMediaObject (the SDK is not
 * available here): shared content with its address, title and description.
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    private final String mUrl;
    private String mTitle;
    private String mDescription;

    protected BaseMediaObject(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setThumb(UMImage thumb) {
    }

    /** 网址、文件路径或资源 URI */
    public String toUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
