/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.media.UMWeb (the SDK is not available
 * here): a web page to share.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
