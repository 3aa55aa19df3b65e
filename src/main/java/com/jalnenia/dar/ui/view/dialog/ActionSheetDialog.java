/*
 * Builds a bottom action sheet in code: a rounded white block with an optional title and the
 * items, and a separate rounded cancel row below it, inside a dialog pinned to the bottom-left
 * corner at full screen width. builder creates the views and the dialog, so setTitle,
 * setCancelable, setCanceledOnTouchOutside and show need it to have run first. addSheetItem only
 * queues items; show turns the queue into rows, clears it and shows the dialog. Tapping an item
 * calls its listener with its index and then dismisses, and the cancel row only dismisses.
 */
package com.jalnenia.dar.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenia.dar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部操作菜单 (iOS style action sheet): an optional title, the added items and a cancel row, in a
 * full-width dialog at the bottom of the screen. builder() must run before the other methods.
 */
public class ActionSheetDialog {

    /**
     * Text colour of an item row; Blue is also used for the cancel row.
     */
    public enum SheetItemColor {
        Blue(0xff5097FF);

        private int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private Context context;
    private Display display;
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout contentLayout;
    /**
     * Items queued by addSheetItem that show has not yet turned into rows.
     */
    private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ActionSheetDialog builder() {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(dp(8), dp(8), dp(8), dp(8));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackground(roundBackground());
        txtTitle = new TextView(context);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setPadding(dp(16), dp(12), dp(16), dp(12));
        txtTitle.setTextColor(0xff8f8f8f);
        txtTitle.setTextSize(13);
        // Hidden until setTitle; show also checks this visibility to decide whether the first item
        // needs a divider above it.
        txtTitle.setVisibility(View.GONE);
        contentLayout.addView(txtTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView txtCancel = createItem(context.getString(R.string.cancel), SheetItemColor.Blue.color);
        txtCancel.setBackground(roundBackground());
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        cancelParams.topMargin = dp(8);
        view.addView(txtCancel, cancelParams);

        // 全屏宽, 底部
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // The content gets the full display width, and the gravity and zero offsets below pin the
        // window to the bottom-left corner, so it spans the screen along the bottom edge.
        dialog.setContentView(view, new ViewGroup.LayoutParams(display.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * which passed to the listener is the item's index, from 0, in the order added.
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        for (int i = 0; i < sheetItemList.size(); i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i);
            // A 1-pixel divider goes above each item except a first item with no title over it.
            // With a title and two items there are two dividers; with no title and three items
            // there are also two.
            if (i > 0 || txtTitle.getVisibility() == View.VISIBLE) {
                View line = new View(context);
                line.setBackgroundColor(0xffdddddd);
                contentLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView item = createItem(sheetItem.name, sheetItem.color.color);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sheetItem.listener != null) {
                        // index is the item's position in the queue for this show call and is
                        // captured per row, so items added after an earlier show count from 0
                        // again.
                        sheetItem.listener.onClick(index);
                    }
                    dialog.dismiss();
                }
            });
            contentLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        }
        // After clearing, a later show builds only newly added items; rows from earlier calls stay
        // in contentLayout.
        sheetItemList.clear();
        dialog.show();
    }

    private TextView createItem(String text, int color) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(17);
        item.setGravity(Gravity.CENTER);
        return item;
    }

    /**
     * Each call makes a new drawable, so the content block and the cancel row do not share one.
     */
    private GradientDrawable roundBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xffffffff);
        background.setCornerRadius(dp(8));
        return background;
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded to nearest: at density 1.5, dp(48) is 72 + 0.5, truncated
        // to 72.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }
}
