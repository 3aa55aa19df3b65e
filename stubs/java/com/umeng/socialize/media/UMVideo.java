/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.media.UMVideo (the SDK is not available
 * here): a video address to share.
 */
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    public UMVideo(String url) {
        super(url);
    }
}
