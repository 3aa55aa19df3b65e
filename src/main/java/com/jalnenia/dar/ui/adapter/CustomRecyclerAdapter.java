/*
 * Shows DataItem projects as rows, one per item, and opens ProjectDetailsActivity for the tapped
 * one. Rows are inflated from main_layout_item, and ButterKnife fills their views in the holder.
 * onBindViewHolder writes into each row the item's name, its description with the prefix removed,
 * the formatted view count, the author name and the cover picture. The list is held by reference,
 * so changes to it appear only after the caller notifies the adapter.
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

public class CustomRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for resources, Glide and starting the details screen. The click handler casts it to
     * Activity, so it must be one.
     */
    private Context mContext;
    private List<DataItem> mDatas;

    public CustomRecyclerAdapter(Context context, List<DataItem> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.main_layout_item, parent, false);
        // This is the only holder type created, so the instanceof check in onBindViewHolder passes
        // for every row.
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // item is final so the click listener can capture it. Each bind sets a new listener,
            // replacing the one left from the row's previous item.
            final DataItem item = mDatas.get(position);

            ((ViewHolder) holder).name.setText(item.name);
            // Strips the display prefix. substring(9) drops exactly "JalneNia_" and
            // substring(7) drops "RAVVAR_", so a value starting "JalneNia_RAVVAR_" loses both.
            // The result is written back into the item, so later binds find no prefix. description
            // must be non-null.
            if (item.description.startsWith("JalneNia_")) {
                item.description = item.description.substring(9);
            }
            if (item.description.startsWith("RAVVAR_")) {
                item.description = item.description.substring(7);
            }
            ((ViewHolder) holder).des.setText(item.description);
            ((ViewHolder) holder).times.setText(Util.formatViewCount(mContext, item.viewCount));
            // A null author clears the user text, so a recycled row shows no earlier name.
            if (item.author != null) {
                ((ViewHolder) holder).user.setText(item.author.username);
            } else {
                ((ViewHolder) holder).user.setText("");
            }

            ((ViewHolder) holder).image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ((ViewHolder) holder).image.setBackgroundColor(mContext.getResources().getColor(R.color.default_item_icon));
            // SOURCE keeps the original download in the disk cache. icon_stub shows while loading
            // and on failure, over the background color set just above.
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
                    // The whole DataItem is sent as the "projectData" extra, carrying the
                    // description already stripped of its prefix.
                    Intent intent = new Intent(mContext, ProjectDetailsActivity.class);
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
        }
    }
}
