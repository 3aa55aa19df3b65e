/*
 * Shows tracking-image thumbnails and opens BrowseAlbumActivity at the tapped one. As in
 * RecRecyclerAdapter, getItemCount stores in noData whether the list was empty and reports one row
 * for it, and onBindViewHolder skips binding that row. Each bound row loads a resized thumbnail
 * through Glide. It also gets a click listener that logs an analytics event, collects every item's
 * thumbnail URL and passes the list and the tapped index to the album screen.
 */
package com.jalnenia.dar.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalnenia.dar.R;
import com.jalnenia.dar.net.bean.TrackingImageBean.DataItem;
import com.jalnenia.dar.ui.album.activity.BrowseAlbumActivity;
import com.project.library.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TrackingImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<DataItem> mDatas;
    /**
     * Set by getItemCount and read by onBindViewHolder. True while the list is empty.
     */
    private boolean noData = false;

    public TrackingImageAdapter(Context context, List<DataItem> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        // mDatas must be non-null. An empty list still yields one row.
        if (mDatas.size() > 0) {
            noData = false;
            return mDatas.size();
        } else {
            noData = true;
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.tracking_image_item_layout, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            if (noData) {
                return;
            }
            // The same index goes to setClickListener, so the row at position 1 opens the album at
            // URL 0.
            int index = position - 1;

            final DataItem item = mDatas.get(index);

            ((ViewHolder) holder).iamge.setLayoutParams(new LinearLayout.LayoutParams(-1, Utils.mScreenWidth / 2 - 50));
            ((ViewHolder) holder).iamge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ((ViewHolder) holder).iamge.setBackgroundColor(mContext.getResources().getColor(R.color.default_item_icon));
            // The view above is full width and mScreenWidth / 2 - 50 tall, which is 490 px on a
            // 1080 px screen. The appended parameters follow an &, extending the query of
            // trackThumbUrl. With 1080 they request a 540 by 540 fill resize.
            StringBuilder builder = new StringBuilder();
            builder.append(item.trackThumbUrl).append("&x-oss-process=image/resize,m_fill,h_").append(Utils.mScreenWidth / 2).append(",w_").append(Utils.mScreenWidth / 2);
            // error shows icon_error rather than the stub, so a failed load looks different from
            // one still loading.
            Glide.with(mContext)
                    .load(builder.toString())
                    .placeholder(R.mipmap.icon_stub)
                    .error(R.mipmap.icon_error)
                    .centerCrop()
                    .dontAnimate()
                    .into(((ViewHolder) holder).iamge);
            ((ViewHolder) holder).setClickListener(index);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iamge)
        ImageView iamge;

        /**
         * Called on every bind, so the listener carries the index of the row's current item.
         */
        public void setClickListener(final int position) {
            iamge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //添加数据统计
                    MobclickAgent.onEvent(mContext, "ProjectDetails_Click_Marker");
                    // URLs are collected at click time from the whole list, so the album gets the
                    // list as it is at that moment.
                    ArrayList<String> urls = new ArrayList<>();
                    for (DataItem item : mDatas) {
                        urls.add(item.trackThumbUrl);
                    }
                    // The album opens only when the tapped item's URL is non-empty. It receives
                    // every URL plus the starting position.
                    if (!TextUtils.isEmpty(urls.get(position))) {
                        Intent intent = new Intent(mContext, BrowseAlbumActivity.class);
                        intent.putStringArrayListExtra("data", urls);
                        intent.putExtra("position", position);
                        intent.putExtra("isLocalPic", false);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
