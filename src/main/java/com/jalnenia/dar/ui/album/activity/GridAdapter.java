/*
 * Feeds a RecyclerView grid of local photos and videos, with cells sized to half the screen width,
 * and runs its multi-select mode. Each cell loads a thumbnail with Glide and, for mp4 files, may
 * show a duration parsed from the file name. In select mode, taps toggle a checkbox whose path is
 * kept in checkedPaths, and the shared click listener, setAllSelect and deleteBitmap keep the host
 * activity's toolbar title, "check all" label and delete button in step with that list. Outside
 * select mode a tap opens BrowseAlbumActivity at the tapped position. The context must be an
 * AndroidAlbumActivity, since it is cast to one throughout.
 */
package com.jalnenia.dar.ui.album.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.album.utils.ResourceHelper;
import com.project.library.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ListHolder> {
    private Context mContext;
    /**
     * Same list object the caller passed in, so removals in deleteBitmap also shrink the caller's
     * list.
     */
    private ArrayList<String> urls;
    private int itemWidth;
    private boolean isShowCbox;
    private boolean isLocalPic;
    /**
     * Paths currently checked; the contains checks keep it free of duplicates, and it is emptied
     * whenever select mode is left.
     */
    private List<String> checkedPaths = new ArrayList<>();

    public GridAdapter(Context mContext,ArrayList<String> data) {
        this.mContext = mContext;
        DisplayMetrics metrics = new DisplayMetrics();
        ((AndroidAlbumActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Half the screen width minus 10dp; on a 1080px-wide screen at density 3 that is 540 - 30
        // = 510px.
        itemWidth = metrics.widthPixels / 2 - dip2px(10);
        urls = data;
        // Always true here, so item taps pass the full path list on to the browser.
        isLocalPic = true;
    }

    public void setIsShowCbox(boolean isShowCbox) {
        this.isShowCbox = isShowCbox;
        // Leaving select mode drops the selection; the refresh then hides or shows every checkbox.
        if (!isShowCbox) {
            checkedPaths.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), ResourceHelper.getInstance(mContext).getLayoutId("grid_item"), null);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        holder.setData(position);
    }

    /**
     * Shared by every cell's checkbox. A CheckBox flips its own state before its click listener
     * runs, so isChecked already holds the new value; the path comes from the tag set in setData.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof CheckBox) {
                String path = (String) view.getTag();
                boolean isChecked = ((CheckBox) view).isChecked();
                if (isChecked) {
                    if (!checkedPaths.contains(path)) {
                        checkedPaths.add(path);
                    }
                    // Once the selection covers every item, the "check all" box reads "cancel
                    // check all"; the delete label turns fully white and the title shows the
                    // count.
                    if (checkedPaths.size() == urls.size()) {
                        ((AndroidAlbumActivity)mContext).cbAll.setText(R.string.txt_cancel_check_all);
                    }
                    ((AndroidAlbumActivity)mContext).tvDelete.setTextColor(Color.WHITE);
                    ((AndroidAlbumActivity)mContext).toolbar.setTitle(String.format(mContext.getResources().getString(R.string.txt_select_num), checkedPaths.size()));
                } else {
                    if (checkedPaths.contains(path)) {
                        checkedPaths.remove(path);
                    }
                    // An empty selection dims the delete label to half-transparent white (alpha
                    // 0x80) and restores the default texts.
                    if (checkedPaths.size() == 0) {
                        ((AndroidAlbumActivity)mContext).tvDelete.setTextColor(0x80ffffff);
                        ((AndroidAlbumActivity)mContext).cbAll.setText(R.string.txt_check_all);
                        ((AndroidAlbumActivity)mContext).toolbar.setTitle(mContext.getText(R.string.favorites_select_project));
                    } else {
                        ((AndroidAlbumActivity)mContext).toolbar.setTitle(String.format(mContext.getResources().getString(R.string.txt_select_num), checkedPaths.size()));
                    }
                }
            }
        }
    };

    @Override
    public int getItemCount() {
        return urls.size();
    }

    class ListHolder extends RecyclerView.ViewHolder {
        ImageView icon, video;
        CheckBox mCheckBox;
        TextView time;

        ListHolder(View itemView) {
            super(itemView);
            mCheckBox = (CheckBox)itemView.findViewById(ResourceHelper.getInstance(mContext).getId("checkBox"));
            icon = (ImageView) itemView.findViewById(ResourceHelper.getInstance(mContext).getId("pic"));
            video = (ImageView) itemView.findViewById(ResourceHelper.getInstance(mContext).getId("video"));
            time = (TextView) itemView.findViewById(R.id.time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isShowCbox) {
                        // In select mode a tap on the cell is routed through the checkbox, which
                        // toggles it and runs the shared listener just as a direct tap would.
                        mCheckBox.performClick();
                    } else {
                        // The position comes from the tag written in setData, so it follows the
                        // item this recycled holder currently shows.
                        int position = (int) view.getTag();
                        Intent intent = new Intent(mContext, BrowseAlbumActivity.class);
                        Bundle b = new Bundle();
                        if (isLocalPic) {
                            intent.putStringArrayListExtra("data", urls);
                        }
                        b.putBoolean("isLocalPic", isLocalPic);
                        b.putInt("position", position);
                        intent.putExtras(b);
                        mContext.startActivity(intent);
                    }
                }
            });
            mCheckBox.setOnClickListener(onClickListener);
            RelativeLayout.LayoutParams iconParams =
                    (RelativeLayout.LayoutParams) icon.getLayoutParams();
            // Gives the icon a 4:3 box; the integer division comes first, so 510 / 4 * 3 is 127 *
            // 3 = 381px tall.
            iconParams.height = itemWidth / 4 * 3;
            iconParams.width = itemWidth;
            icon.setLayoutParams(iconParams);
        }

        public void setData(int position) {
            itemView.setTag(position);
            String iUrl = urls.get(position);
            if (isShowCbox) {
                // Holders are recycled, so the checked state is restored from checkedPaths on
                // every bind rather than kept from an earlier item.
                mCheckBox.setChecked(checkedPaths.contains(iUrl));
                mCheckBox.setTag(iUrl);
                mCheckBox.setVisibility(View.VISIBLE);
            } else {
                mCheckBox.setVisibility(View.GONE);
            }
            // Same suffix rule as the pager: the text after the last dot, compared
            // case-sensitively, or the whole string if there is no dot.
            String suffix = iUrl.substring(iUrl.lastIndexOf(".") + 1);
            if (suffix.equals("mp4")) {
                if (isLocalPic) {
                    // The play icon appears only after Glide has delivered the thumbnail, through
                    // this target's callback.
                    Glide.with(mContext).load(urls.get(position))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                            .crossFade()
                            .into(new GlideDrawableImageViewTarget(icon) {
                                @Override
                                public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                                    super.onResourceReady(drawable, anim);
                                    video.setVisibility(View.VISIBLE);
                                }
                            });
               }
                // The base name runs from after the last separator to before the last dot, and a
                // duration may follow a "$" in it: "/x/clip$01:23.mp4" gives the name "clip$01:23"
                // and the duration "01:23".
                String name = iUrl.substring(iUrl.lastIndexOf(File.separator) + 1, iUrl.lastIndexOf("."));
                if (name != null && name.contains("$")) {
                    String duration = name.substring(name.lastIndexOf("$") + 1);
                    // At most five characters are accepted, which fits "mm:ss"; "1:02:03" is
                    // longer and hides the label.
                    if (duration != null && duration.length() <= 5) {
                        time.setText(duration);
                        time.setVisibility(View.VISIBLE);
                    } else {
                        time.setVisibility(View.GONE);
                    }
                }else{
                    if (time.getVisibility() == View.VISIBLE) {
                        time.setVisibility(View.GONE);
                    }
                }
            } else {
                // Non-video cells hide both overlays, since the holder may last have shown a
                // video.
                video.setVisibility(View.GONE);
                Glide.with(mContext).load(urls.get(position))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .crossFade()
                        .into(icon);
                time.setVisibility(View.GONE);
            }
        }
    }

    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 10dp at density 2.75 is 27.5 +
        // 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setAllSelect(boolean isAll){
        if(isAll){
            checkedPaths.clear();
            // Selecting all copies every current path; the refresh below then redraws each
            // checkbox from this list.
            checkedPaths.addAll(urls);
            ((AndroidAlbumActivity)mContext).cbAll.setText(R.string.txt_cancel_check_all);
            ((AndroidAlbumActivity)mContext).tvDelete.setTextColor(Color.WHITE);
        }else{
            checkedPaths.clear();
            ((AndroidAlbumActivity)mContext).cbAll.setText(R.string.txt_check_all);
            ((AndroidAlbumActivity)mContext).tvDelete.setTextColor(0x80ffffff);
        }
        if (checkedPaths.size() == 0) {
            ((AndroidAlbumActivity)mContext).toolbar.setTitle(mContext.getText(R.string.favorites_select_project));
        } else {
            ((AndroidAlbumActivity)mContext).toolbar.setTitle(String.format(mContext.getResources().getString(R.string.txt_select_num), checkedPaths.size()));
        }
        notifyDataSetChanged();
    }

    public void deleteBitmap(){
        // With nothing selected only a toast is shown and no file is touched.
        if (checkedPaths.size() == 0) {
            String txtNoChoiceDeleteTip = mContext.getString(ResourceHelper.getInstance(mContext).getStringId("txt_no_choice_delete_tip"));
            Toast.makeText(mContext,txtNoChoiceDeleteTip,Toast.LENGTH_SHORT).show();
            return;
        }

        // Each checked path goes to Utils.deleteSDCardFolder and is dropped from the shared list;
        // checkedPaths itself is not changed during the loop.
        for (String path : checkedPaths) {
            Utils.deleteSDCardFolder(new File(path));
            urls.remove(path);
        }
        checkedPaths.clear();
        String txtDeleteOk = mContext.getString(ResourceHelper.getInstance(mContext).getStringId("txt_delete_ok"));
        Toast.makeText(mContext,txtDeleteOk,Toast.LENGTH_SHORT).show();
        notifyDataSetChanged();
        // An emptied list switches the activity to its default view; otherwise the title drops the
        // old count.
        if (urls.size() == 0) {
            ((AndroidAlbumActivity)mContext).defaultView();
        } else {
            ((AndroidAlbumActivity)mContext).toolbar.setTitle(mContext.getText(R.string.favorites_select_project));
        }
    }

    private String getPlayTime(String mUri) {
        // Reads the length by preparing a MediaPlayer synchronously, which yields milliseconds; if
        // the path is null or any step throws, the duration stays 0 and the result is "00:00". The
        // player is released in every case.
        MediaPlayer mediaPlayer = new MediaPlayer();
        int playTime = 0;
        try {
            if (mUri != null) {
                mediaPlayer.setDataSource(mUri);
                mediaPlayer.prepare();
                playTime = mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            Log.e("TAG", "mediaPlayer exception " + e);
        } finally {
            mediaPlayer.release();
        }
        playTime = playTime / 1000;
        String result;
        if (playTime < 3600) {
            //不到1小时
            result = String.format("%1$02d:%2$02d", playTime / 60, playTime % 60);
        } else {
            // An hour or more adds an unpadded hour field: 3725 seconds gives 3725 / 3600 = 1, 125
            // / 60 = 2 and 3725 % 60 = 5, so "1:02:05"; under an hour, 125 seconds gives "02:05".
            result = String.format("%1$d:%2$02d:%3$02d", playTime / 3600, playTime % 3600 / 60, playTime % 60);
        }
        return result;
    }
}
