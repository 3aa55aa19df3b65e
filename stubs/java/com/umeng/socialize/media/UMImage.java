/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.media.UMImage (the SDK is not available
 * here): an image given as a file, a URL or a drawable resource (kept as its android.resource URI).
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage extends BaseMediaObject {

    public UMImage(Context context, File file) {
        super(file.getAbsolutePath());
    }

    public UMImage(Context context, String url) {
        super(url);
    }

    public UMImage(Context context, int resId) {
        super("android.resource://" + context.getPackageName() + "/" + resId);
    }
}
