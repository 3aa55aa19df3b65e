/*
 * Shows favorite items through the shared card adapter and adds a selection mode. setIsShowCbox
 * switches the mode and empties the selection, taps toggle items in mChecked, and removeItem drops
 * the selected items from mDatas. The size of the selection also sets the text color of the
 * activity's tvCancel.
 */
package com.jalnenia.dar.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnenia.dar.net.bean.MainDataBean.DataItem;
import com.jalnenia.dar.ui.adapter.CustomRecyclerAdapter;
import com.jalnenia.dar.user.activity.FavoritesActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表：卡片同首页；编辑状态下点击卡片选中或取消（选中的半透明），删除按钮随之可用
 */
public class FavoritesAdapter extends CustomRecyclerAdapter {

    private FavoritesActivity mActivity;
    private List<DataItem> mDatas;
    /**
     * Holds the selected items; contains and remove test membership with DataItem.equals.
     */
    private List<DataItem> mChecked = new ArrayList<>();
    private boolean isShowCbox;

    public FavoritesAdapter(FavoritesActivity activity, List<DataItem> datas) {
        super(activity, datas);
        mActivity = activity;
        mDatas = datas;
    }

    public void setIsShowCbox(boolean isShowCbox) {
        this.isShowCbox = isShowCbox;
        mChecked.clear();
        notifyDataSetChanged();
    }

    public List<DataItem> getCheckedItems() {
        List<DataItem> list = new ArrayList<>();
        // Walking mDatas instead of copying mChecked returns the selection in list order, not in
        // tap order.
        for (DataItem item : mDatas) {
            if (mChecked.contains(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 服务器删除成功后移除选中的项
     */
    public void removeItem() {
        // mDatas is the same list object that was passed to the base constructor.
        mDatas.removeAll(mChecked);
        mChecked.clear();
        // The selection is now empty, so tvCancel goes back to half-transparent white (alpha
        // 0x80).
        mActivity.tvCancel.setTextColor(0x80ffffff);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final DataItem item = mDatas.get(position);
        holder.itemView.setAlpha(isShowCbox && mChecked.contains(item) ? 0.5f : 1f);
        if (isShowCbox) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns false when the item was not selected, so one tap adds an item
                    // and the next tap removes it.
                    if (!mChecked.remove(item)) {
                        mChecked.add(item);
                    }
                    // Any selection gives tvCancel opaque white; an empty one gives it alpha 0x80.
                    mActivity.tvCancel.setTextColor(mChecked.isEmpty() ? 0x80ffffff : 0xffffffff);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
