/*
 * Builds one bordered, rounded TextView per tag string and lays them out left to right, starting a
 * new row when the next tag would pass the right padding. Measuring and placing share layoutTags,
 * so both passes make the same row breaks: onMeasure measures the children, and onLayout then
 * reuses those sizes. A tap on a tag reports its index in the list given to setTags, and hidden
 * empty entries are counted too.
 */
package com.jalnenia.dar.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 标签云. Tags laid out left to right, wrapping into new rows; a tap reports the tag's index.
 */
public class TagCloudView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private OnTagClickListener mListener;
    /**
     * Gap in pixels between tags in a row and also between rows; it is 8 dp.
     */
    private int mSpacing;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = dp(8);
    }

    /**
     * Replaces every earlier tag. Each click listener captures its own index and reads mListener
     * only when tapped, so a listener set after setTags still gets the clicks.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setTextSize(14);
            tag.setTextColor(0xff666666);
            tag.setPadding(dp(12), dp(6), dp(12), dp(6));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(14));
            background.setStroke(1, 0xffdddddd);
            tag.setBackground(background);
            // an empty entry keeps its index but is not shown
            if (TextUtils.isEmpty(tags.get(i))) {
                tag.setVisibility(GONE);
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTagClick(position);
                    }
                }
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = layoutTags(width, widthMeasureSpec, heightMeasureSpec, false);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Zero specs are enough here: with layout true the children are not measured again and
        // keep the sizes from onMeasure.
        layoutTags(r - l, 0, 0, true);
    }

    /**
     * Measures (layout false) or places (layout true) the tags row by row; returns the total height.
     */
    private int layoutTags(int width, int widthMeasureSpec, int heightMeasureSpec, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (!layout) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The second test keeps a tag wider than the row on a row of its own instead of
            // opening an empty row first. Example with padding 0, width 300 and spacing 16: tags
            // of width 120, 120 and 100 go to x 0 and x 136; the third would end at 272 + 100 =
            // 372, so it wraps to the next row.
            if (x + w > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
        // y is the top of the last row, so adding that row's height and the bottom padding gives
        // the full height; with no visible tags it is just the two paddings.
        return y + lineHeight + getPaddingBottom();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
