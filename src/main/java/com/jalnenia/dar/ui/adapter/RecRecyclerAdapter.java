/*
 * Lists DataItem projects with the same row layout, text handling and click target as
 * CustomRecyclerAdapter, but reports one row even for an empty list. getItemCount records in
 * noData whether the list was empty, and onBindViewHolder reads that flag to leave the single row
 * unfilled. The flag is therefore current only after RecyclerView has asked for the count. Rows
 * are bound from the item one before their position, and their visibility is set on each bind.
 */
package com.jalnenia.dar.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnenia.dar.R;
import com.jalnenia.dar.net.bean.MainDataBean.DataItem;
import com.jalnenia.dar.ui.activity.ProjectDetailsActivity;
import com.project.common.util.Util;

import java.util.List;

public class RecRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Must be non-null, since getItemCount calls size() on it without a check.
     */
    private List<DataItem> mDatas;
    /**
     * Written by getItemCount and read by onBindViewHolder. True means the list was empty at the
     * last count.
     */
    private boolean noData = false;

    public RecRecyclerAdapter(Context context, List<DataItem> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        // An empty list returns 1 with noData true, so one row is created but left unfilled. Three
        // items return 3 with noData false.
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
                R.layout.main_layout_item, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // A freshly created holder stays GONE here, as its constructor set it.
            if (noData) {
                return;
            }
            // Position 1 maps to mDatas index 0, position 2 to index 1, and so on.
            int index = position - 1;
            // Visibility is set on every bind because a recycled holder keeps whatever an earlier
            // bind left.
            if (index < 0) {
                ((ViewHolder) holder).itemView.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).itemView.setVisibility(View.VISIBLE);
            }
            final DataItem item = mDatas.get(index);
            ((ViewHolder) holder).name.setText(item.name);
            // Strips the prefix as in CustomRecyclerAdapter: 9 characters for "JalneNia_" and 7
            // for "RAVVAR_", written back into the item. description must be non-null here; an
            // item without author shows no user name.
            if (item.description.startsWith("JalneNia_")) {
                item.description = item.description.substring(9);
            }
            if (item.description.startsWith("RAVVAR_")) {
                item.description = item.description.substring(7);
            }
            ((ViewHolder) holder).des.setText(item.description);
            ((ViewHolder) holder).times.setText(Util.formatViewCount(mContext, item.viewCount));
            ((ViewHolder) holder).user.setText(item.author != null ? item.author.username : "");


            ((ViewHolder) holder).image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ((ViewHolder) holder).image.setBackgroundColor(mContext.getResources().getColor(R.color.default_item_icon));
            // Same Glide request as in CustomRecyclerAdapter: the original is cached on disk, and
            // icon_stub shows while loading and on error.
            Glide.with(mContext)
                    .load(item.coverPicture)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.icon_stub)
                    .error(R.mipmap.icon_stub)
                    .centerCrop()
                    .dontAnimate()
                    .into(((ViewHolder) holder).image);


            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProjectDetailsActivity.class);
                    // mContext is cast to Activity for the start call, so the adapter must be
                    // built with one.
                    intent.putExtra("projectData", item);
                    ((Activity) mContext).startActivity(intent);
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_project_image)
        ImageView image;
        @BindView(R.id.item_project_name)
        TextView name;
        @BindView(R.id.item_project_des)
        TextView des;
        @BindView(R.id.item_project_view_times)
        TextView times;
        @BindView(R.id.item_poroject_user)
        TextView user;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // New rows stay invisible until a bind with an index of zero or more sets them
            // VISIBLE. This keeps the empty-list row from showing.
            itemView.setVisibility(View.GONE);
        }
    }
}
