/*
 * Shows a screenshot or screen recording in full screen, then lets the user keep it, share it or
 * close. The path and type come from the launching intent; type 0 loads the image with Glide, any
 * other value plays the video in a loop. Saving puts a screenshot into the gallery, or copies a
 * recording into the shared media folder under a name carrying the project id and duration.
 * Sharing opens a dialog, and the picked platform starts an UploadTask that checks the server by
 * MD5, uploads the file if the server lacks it, and passes the returned link to the dialog.
 * Closing deletes the temporary file unless it was kept, and goes back to the Unity activity.
 */
package com.jalnenia.dar.unity.activity;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.ui.view.dialog.ShareDialog;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.unity.UploadFileUtils;
import com.project.common.base.BaseActivity;
import com.project.library.algo.Md5Util;
import com.project.library.net.bean.ResponseData;
import com.project.library.permission.CheckPermListener;
import com.project.library.util.LogUtil;
import com.project.library.util.StreamUtil;
import com.project.library.util.ThumbnailUtil;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 媒体预览窗口
 */
public class PreviewMediaViewActivity extends BaseActivity {
    @BindView(R.id.iv_close)
    ImageView ivClose;//关闭
    @BindView(R.id.iv_save)
    ImageView ivSave;//保存
    @BindView(R.id.iv_share)
    ImageView ivShare;//分享
    @BindView(R.id.picture)
    ImageView picture;//截屏显示视图
    @BindView(R.id.videoView)
    VideoView videoView;//录屏显示视图

    /**
     * Taken in onPause and restored in onResume, so playback picks up where it stopped after the
     * screen returns.
     */
    private int currentPosition;//视频当前播放位置
    /**
     * 0 means screenshot; any other value plays as video, though the delete and copy steps test
     * for 1.
     */
    private int mediaType;//显示媒体类型 截屏还是录屏
    private File mediaPath;//截屏或者录屏保存路径
    /**
     * Set only when the save callback runs; onClose checks it to keep a screenshot that was added
     * to the gallery.
     */
    private boolean isSave;//是否保存
    /**
     * Set once the player is prepared, as "0:SS", and written into the saved recording's file
     * name.
     */
    private String mDuration;
    private ShareDialog dialog;
    /**
     * The platform picked in the share dialog, kept so onPostExecute can share to it after the
     * upload.
     */
    private SHARE_MEDIA shareMedia;
    private String shareUrl;
    private String shareTitle;
    private String thumbUrl;
    /**
     * Project id from the caller; sent as a form field in the upload and put into the saved
     * recording's name.
     */
    private String uniqid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_preview);
        ButterKnife.bind(this);
        dialog = new ShareDialog(this);
        // A missing mediaType extra defaults to 0, so the file is shown as an image.
        setMediaAndShow(getIntent().getStringExtra("mediaPath"), getIntent().getIntExtra("mediaType", 0));
        uniqid = getIntent().getStringExtra("uniqid");
        // Uploading waits until the user picks a platform; the dialog itself only lists the
        // targets.
        dialog.setOnCallbackListener(new ShareDialog.OnCallbackListener() {
            @Override
            public void onCallback(SHARE_MEDIA media) {
                LogUtil.d("abc", "share");
                shareMedia = media;
                new UploadTask().execute();
            }
        });
    }

    /**
     * 根据不同的媒体类型显示媒体内容
     *
     * @param mediaPath
     * @param mediaType
     */
    public void setMediaAndShow(String mediaPath, int mediaType) {
        this.mediaType = mediaType;
        this.mediaPath = new File(mediaPath);
        if (mediaType == 0) {//显示截屏图片
            // Glide is given the path string, while mediaPath keeps a File for later delete, copy
            // and upload.
            Glide.with(this).load(mediaPath).into(picture);
            picture.setVisibility(View.VISIBLE);
        } else {//视频播放
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(mediaPath);
            videoView.requestFocus();
            videoView.start();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Looping keeps the preview playing until the user leaves this screen.
                    mp.setLooping(true);
                    int duration = mp.getDuration();
                    // Integer division drops the milliseconds: 7500 ms gives 7 and "0:07", 15000
                    // ms gives 15 and "0:15".
                    int second = duration / 1000;
                    if (second >= 10) {
                        mDuration = "0:" + second;
                    } else {
                        mDuration = "0:0" + second;
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read before suspend() releases the player, since the position cannot be read after that.
        currentPosition = videoView.getCurrentPosition();
        videoView.suspend();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
        // resume() rebuilds the player, so the seek restores the position saved in onPause.
        videoView.seekTo(currentPosition);
    }

    protected void onClose() {
        // Playback is stopped before the file is deleted below.
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.pause();
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
        }
        //不点击保存就删除
        if (mediaType == 0 && !isSave) {
            Utils.deleteSDCardFolder(mediaPath);
        }
        // A recording is deleted even when saved, because saving copied it into the media folder;
        // a saved screenshot stays, since the gallery entry uses this same file.
        if (mediaType == 1) {
            Utils.deleteSDCardFolder(mediaPath);
        }
        // Returns to the Unity activity with no transition animation, to match how this screen was
        // opened.
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.iv_close, R.id.iv_save, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close://关闭
                onClose();
                break;
            case R.id.iv_save://保存
                // The save runs only once write access to external storage is granted; if it is
                // denied, nothing happens.
                checkPermission(
                        new CheckPermListener() {
                            @Override
                            public void onSucceed() {
                                isSave = true;
                                CustomToast.show(getString(R.string.save_media), Toast.LENGTH_SHORT);
                                // The target folder is created on first use so the copy below has
                                // a place to write.
                                File newPath = new File(NativeUnityBridge.MEDIA_PATH);
                                if (!newPath.exists()) {
                                    newPath.mkdirs();
                                }
                                if (mediaType == 0) {
                                    ThumbnailUtil.insertMediaGallery(PreviewMediaViewActivity.this, mediaPath);
                                } else {
                                    String path = mediaPath.getAbsolutePath();
                                    String name = path.substring(path.lastIndexOf(File.separator) + 1);
                                    StringBuffer stringBuffer = new StringBuffer();
                                    stringBuffer.append("@").append(uniqid).append("$").append(mDuration).append(".mp4");
                                    // Example: "rec.mp4" with uniqid "abc" and duration "0:07"
                                    // becomes "rec@abc$0:07.mp4"; replace changes every ".mp4" in
                                    // the name.
                                    String newName = name.replace(".mp4", stringBuffer.toString());
                                    File toFile = new File(newPath, newName);
                                    StreamUtil.copyFile(path, toFile.getAbsolutePath());
                                    // The scan broadcast makes the copied video show up in gallery
                                    // apps without waiting for a full media rescan.
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri uri = Uri.fromFile(toFile);
                                    intent.setData(uri);
                                    sendBroadcast(intent);
                                }
                            }

                            @Override
                            public void onFailed(List<String> deniedPermissions) {
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.iv_share://分享
                // Only the screenshot path passes its image file to the dialog; the video is
                // shared later through the link returned by UploadTask.
                if (mediaType == 0) {//截屏
                    dialog.builder()
                            .setType(0)
                            .setSubTitle(getResources().getString(R.string.share_title))
                            .setShareText(getResources().getString(R.string.share_take_photo))
                            .setImageFile(mediaPath)
                            .hideView()
                            .show();
                } else {//录屏
                    dialog.builder()
                            .setType(4)
                            .setSubTitle(getResources().getString(R.string.share_title))
                            .setShareText(getResources().getString(R.string.share_screen_recording))
                            .hideView()
                            .show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // onClose runs after the default back handling and still deletes the file and reopens the
        // Unity activity.
        super.onBackPressed();
        onClose();
    }

    /**
     * 异步分享视频或者图片
     */
    public class UploadTask extends AsyncTask<Object, Void, String> {

        /**
         * Runs off the main thread: fetch the check address, ask whether a file with this MD5 is
         * already stored, and upload only if it is not.
         */
        @Override
        protected String doInBackground(Object... objects) {
            if (isCancelled())
                return null;

            String path = mediaPath.getAbsolutePath();
            String str = null;
            String md5 = null;
            try {
                // If hashing fails, md5 stays null and the string "null" is sent in the query and
                // upload fields.
                md5 = Md5Util.getFileMD5(new File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //如果返回的结果为空，并且重试次数小于2，继续请求
            RequestBeanBuilder requestBeanBuilder = RequestBeanBuilder.newBuilder(PreviewMediaViewActivity.this);
            requestBeanBuilder.setUrl(NetUrl.CHECK_FILE_URL);
            ResponseData responseData = requestBeanBuilder.syncRequest();
            String url = responseData.path;
            // The check address comes from a synchronous request, and the hash goes on as an extra
            // query parameter.
            str = UploadFileUtils.doGet(url + "&md5=" + md5, null);
            int times = 0;
            // Allows at most three check requests: the first plus two retries, stopping once one
            // returns a response.
            while (null == str && times < 2) {
                times++;
                str = UploadFileUtils.doGet(url + "&md5=" + md5, null);
            }

            boolean mShareExist = false;
            // An empty, missing or unparsable reply leaves mShareExist false, so the file is
            // uploaded.
            if (null != str && str.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    mShareExist = jsonObject2.getBoolean("exist");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!mShareExist) {
                // The text after the last dot picks the type: "mp4" or "3gp" send "video"; any
                // other extension, such as a screenshot's, sends null.
                String type = path.substring(path.lastIndexOf(".") + 1);
                String fileType = null;
                if (type.equals("mp4") || type.equals("3gp")) {
                    fileType = "video";
                }
                str = UploadFileUtils.uploadFile(new File(path), UploadFileUtils.getUrl(PreviewMediaViewActivity.this,
                        NetUrl.UPLOAD_URL), new String[]{"type", "md5", "uniqid"}, new String[]{fileType, md5,
                        uniqid
                });
            }
            // Returns either the check reply, when the file already exists, or the upload reply;
            // onPostExecute reads both the same way.
            return str;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A result that cannot be parsed ends in the catch below, so the user sees no
                // dialog update and no toast.
                JSONObject jSONObject = new JSONObject(result);
                LogUtil.d("abc", "str:" + result);
                if (jSONObject.getInt("code") == 200) {
                    JSONObject temp = jSONObject.getJSONObject("data");
                    shareUrl = temp.optString("url");
                    thumbUrl = temp.optString("thumb");
                    shareTitle = temp.optString("title");
                    dialog.setUrl(shareUrl);
                    dialog.setSubTitle(shareTitle);
                    // An empty thumb is passed as null so the dialog uses its default logo.
                    if (TextUtils.isEmpty(thumbUrl)) { //没有缩略图用默认logo
                        dialog.setThumbUrl(null);
                    } else {
                        dialog.setThumbUrl(thumbUrl);
                    }
                    // Shares to the platform stored when the user chose it, then resets the
                    // dialog's view.
                    dialog.shareVideo(shareMedia);
                    dialog.resetView();
                } else {
                    // Any code other than 200 shows the server message, if there is one, as a
                    // toast.
                    String temp = jSONObject.getString("message");
                    if (temp != null && temp.length() > 0) {
                        Toast.makeText(PreviewMediaViewActivity.this, temp, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
