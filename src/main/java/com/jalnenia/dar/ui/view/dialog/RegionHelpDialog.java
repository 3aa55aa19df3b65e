/*
 * Wraps a plain Dialog instead of extending one: the constructor inflates the region help layout
 * into it, and show and dismiss only forward to that dialog. It closes from its confirm button or
 * from a tap outside.
 */
package com.jalnenia.dar.ui.view.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.jalnenia.dar.R;

/**
 * <pre>
 *     desc   : 查看区域相关提示
 * </pre>
 */
public class RegionHelpDialog {

    private Button mConfirm;
    private Dialog mDialog;

    @TargetApi(16)
    public RegionHelpDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.region_help_dialog_view, null);
        mConfirm = (Button) view.findViewById(R.id.region_help_confirm);
        mDialog = new Dialog(context, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        // The listener calls this class's dismiss, so any change made there also covers the
        // confirm button.
        mConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

}
