/*
 * Resolves resource names to ids at run time through one shared instance bound to the application
 * context. The four public getters differ only in the resource type they pass to the single
 * getIdentifier lookup.
 */
package com.jalnenia.dar.ui.album.utils;

import android.content.Context;

/**
 * 按名称查找资源id (Resources.getIdentifier in the app's package); 0 when there is none.
 */
public class ResourceHelper {
    private static ResourceHelper mInstance;
    private Context mContext;

    private ResourceHelper(Context context) {
        // The application context is stored instead of the caller's, so the static instance does
        // not keep an Activity alive.
        mContext = context.getApplicationContext();
    }

    public static ResourceHelper getInstance(Context context) {
        // Only the first caller's context is used; later calls return the same instance and ignore
        // their argument.
        if (mInstance == null) {
            mInstance = new ResourceHelper(context);
        }
        return mInstance;
    }

    public int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public int getId(String name) {
        return getIdentifier(name, "id");
    }

    public int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    private int getIdentifier(String name, String type) {
        // Names are searched in the app's own package, so "search_history_item" with type "layout"
        // gives the same int as R.layout.search_history_item.
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
