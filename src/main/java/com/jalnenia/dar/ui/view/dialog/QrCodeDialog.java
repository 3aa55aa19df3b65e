/*
 * A dialog whose whole content is one ImageView. Each show call has Glide load the stored URL into
 * it, center-cropped with a cross-fade, with the stub icon shown while loading and when loading
 * fails.
 */
package com.jalnenia.dar.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalnenia.dar.R;

/**
 * <pre>
 *     desc   : 二维码对话框
 * </pre>
 */
public class QrCodeDialog extends Dialog {
    private ImageView iv_qrcode;

    private Context mContext;
    private String mUrl;

    /**
     * The url is only stored here; nothing is loaded until show.
     */
    public QrCodeDialog(Context context,String url) {
        super(context, R.style.AlertDialogStyle);
        iv_qrcode = new ImageView(context);
        setContentView(iv_qrcode);
        mContext = context;
        mUrl = url;

    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        Glide.with(mContext)
                .load(mUrl)
                .placeholder(R.mipmap.icon_stub) //加载占位
                .error(R.mipmap.icon_stub) // load error占位
                .crossFade()
                .centerCrop()
                .into(iv_qrcode); //图像
        super.show();
    }
}
