/*
 * Builds the full-screen pages of a ViewPager that shows one picture or video per path or URL in
 * the list. instantiateItem inflates a page, picks a tap action and a loading route from the file
 * suffix and the isLocalPic flag, and adds the page to the container; destroyItem removes it
 * again. A single rotating spinner animation, built in the constructor, is shared by every page
 * that waits for a remote image. saveBitmap loads a URL through Glide and hands the bitmap to
 * ThumbnailUtil.
 */
package com.jalnenia.dar.ui.album.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.album.utils.ResourceHelper;
import com.project.library.util.ThumbnailUtil;

import java.io.File;
import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {
    private List<String> mPicsDatas;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private boolean isLocalPic;
    /**
     * Single spinner animation reused by every page, so each page's load callback cancels this
     * same instance.
     */
    private RotateAnimation rotateAnimation;

    public GalleryPagerAdapter(Context mContext, List<String> mPicsDatas, boolean isLocalPic) {
        this.mContext = mContext;
        this.mPicsDatas = mPicsDatas;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.isLocalPic = isLocalPic;
        // Spins a full turn around the view's own centre (pivot 0.5, 0.5 relative to self), one
        // second per turn, forever, at constant speed because of the linear interpolator.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        return mPicsDatas != null ? mPicsDatas.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone, so notifyDataSetChanged makes the ViewPager destroy and
        // rebuild all pages rather than keep the old ones.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final String url = mPicsDatas.get(position);
        final View mView = mLayoutInflater.inflate(ResourceHelper.getInstance(mContext).getLayoutId("viewpager_adapter"), null);
        final ImageView iv = (ImageView) mView.findViewById(ResourceHelper.getInstance(mContext).getId("pic"));
        ImageView video = (ImageView) mView.findViewById(ResourceHelper.getInstance(mContext).getId("video"));
        View cover = mView.findViewById(ResourceHelper.getInstance(mContext).getId("cover"));
        final ImageView progressbarIv = (ImageView) mView.findViewById(ResourceHelper.getInstance(mContext).getId("progressbar_iv"));
        progressbarIv.setVisibility(View.GONE);
        if (url != null) {
            // Takes the text after the last dot, so "/sdcard/DCIM/clip.mp4" gives "mp4"; with no
            // dot lastIndexOf returns -1 and the whole string is used. The matches below are
            // case-sensitive.
            final String suffix = url.substring(url.lastIndexOf(".") + 1);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Videos open in an external player, but only when the path is a local file; a
                    // tap on any other item closes the hosting activity, so mContext must be an
                    // Activity.
                    if (suffix.equals("mp4") || suffix.equals("3gp")) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (isLocalPic) {
                            File file = new File(url);
                            if (Build.VERSION.SDK_INT >= 24) {
                                Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", file);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                intent.setDataAndType(contentUri, "video/*");
                            } else {
                                intent.setDataAndType(Uri.fromFile(file), "video/*");
                            }
                            mContext.startActivity(intent);
                        }
                    } else {
                        ((Activity) mContext).finish();
                    }
                }
            });

            // Only the "mp4" suffix gets the play icon and cover overlay; "3gp" files still open
            // on tap but show no overlay.
            if (suffix.equals("mp4")) {
                video.setVisibility(View.VISIBLE);
                cover.setVisibility(View.VISIBLE);
            }
            int picDefault = ResourceHelper.getInstance(mContext).getDrawableId("album_stub");
            // Local files are read straight from storage, so Glide skips the disk cache and
            // cross-fades in over the stub image.
            if (isLocalPic) {
                iv.setImageResource(R.drawable.album_stub);
                Glide.with(mContext).load(url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .crossFade()
                        .into(iv);
            } else {
                // Remote images show the stub centred without scaling plus the spinner until the
                // full-size bitmap arrives, then switch to FIT_CENTER; both source and result are
                // cached on disk.
                progressbarIv.setVisibility(View.VISIBLE);
                progressbarIv.startAnimation(rotateAnimation);
                iv.setImageResource(picDefault);
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                Glide.with(mContext).load(url)
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                iv.setImageBitmap(resource);
                                progressbarIv.clearAnimation();
                                progressbarIv.setVisibility(View.GONE);
                                rotateAnimation.cancel();
                            }
                        });
            }
            // The page is attached only when a URL exists, but the view is returned either way.
            container.addView(mView);
        }
        return mView;

    }

    public void saveBitmap(final String url) {
        // With DiskCacheStrategy.ALL, as used for remote display, Glide can reuse an image already
        // downloaded. Saving and the toast happen only once the bitmap is delivered.
        Glide.with(mContext).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                ThumbnailUtil.saveImageToGallery(mContext,bitmap);
                String str = mContext.getString(ResourceHelper.getInstance(mContext).getStringId("txt_save_ok"));
                Toast.makeText(mContext,str,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
