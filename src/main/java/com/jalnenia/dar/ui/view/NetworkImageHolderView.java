/*
 * Represents one banner page. createView builds the ImageView, and UpdateUI loads a URL into it,
 * so UpdateUI relies on createView having run first on the same instance.
 */
package com.jalnenia.dar.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.jalnenia.dar.R;

/**
 * 轮播图的一页: loads the picture URL into an ImageView.
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Glide loads the URL asynchronously. icon_stub is shown while loading and again if the
        // load fails, and centerCrop matches the view's scale type.
        Glide.with(context)
                .load(data)
                .placeholder(R.mipmap.icon_stub)
                .error(R.mipmap.icon_stub)
                .centerCrop()
                .into(imageView);
    }
}
