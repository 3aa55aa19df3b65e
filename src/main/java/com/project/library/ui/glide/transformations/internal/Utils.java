/*
 * Loads a drawable resource by id from the given context's resources, and turns a null result into
 * an IllegalArgumentException instead of returning it.
 */
package com.project.library.ui.glide.transformations.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

public final class Utils {

    private Utils() {
        // Empty constructor
    }

    @SuppressLint("NewApi")
    public static Drawable getMaskDrawable(Context context, int maskId) {
        Drawable drawable;

        drawable = context.getResources().getDrawable(maskId);

        // A null from getDrawable never reaches callers, so they need no null check.
        if (drawable != null) {
            return drawable;
        } else {
            throw new IllegalArgumentException("maskId is invalid");
        }

    }
}
