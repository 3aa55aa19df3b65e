/*
 * Puts a drawable resource after a TextView's text at the image's intrinsic size.
 */
package com.project.library.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * TextView 的复合图片
 */
public class TextDrawableUtil {

    /**
     * 在文字右侧显示图片（原始大小），同时去掉其他方向的图片
     */
    public static void setTextDrawableRight(TextView textView, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableRes);
        // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set
        // first; a 48×48 px image gets 0, 0, 48, 48.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }
}
