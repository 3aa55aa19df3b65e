/*
 * Lets the user choose a portrait image from the gallery or by taking a photo, then crop it.
 * Constructing it shows a choice sheet at once and fixes two files in the "pick" folder: one for
 * the camera to write and one for the crop output. Each choice starts an activity for result on
 * the host activity, under IMAGE_REQUEST_CODE or CAMERA_REQUEST_CODE. startPhotoZoom sends a given
 * image to a crop activity under RESULT_REQUEST_CODE, and getBitmap decodes the camera file.
 */
package com.jalnenia.dar.ui.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.jalnenia.dar.R;
import com.project.library.permission.PermissionActivity;
import com.project.library.util.GUIDGenerator;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;

import java.io.File;
import java.io.IOException;

/**
 * <pre>
 *     desc   : 对话框
 * </pre>
 */
public class PortraitDialog extends ActionSheetDialog{
    /** 拍照的照片存储位置 */
    private File mCameraFile;
    /** 拍照的裁剪输出位置 */
    private File mCropOutFile;
    /** 用来标识请求照相功能的activity */
    public static final int CAMERA_REQUEST_CODE = 1;
    /** 用来标识请求gallery的activity */
    public static final int IMAGE_REQUEST_CODE = 0;
    /** 用来标识请求裁剪图片后的activity */
    public static final int RESULT_REQUEST_CODE = 2;
    /**
     * Host that launches every picker, camera and crop request, so their results arrive in its
     * onActivityResult; it also supplies resources and the content resolver.
     */
    private Activity mActivity;

    public PortraitDialog(Activity mActivity, String photoname) {
        super(mActivity);
        this.mActivity = mActivity;

        // The sheet is shown before the files are set. This holds because its click handlers read
        // mCameraFile only when tapped, after the constructor has returned.
        showDialog();
        // With photoname "avatar", the camera file is "avatar_.jpg" and the crop output is
        // "avatar.jpg", so the two never share a path; a null or empty name gives each file its
        // own generate() call.
        if (photoname != null && photoname.length() != 0) {
            mCameraFile = new File(Utils.getFolderDir("pick"), photoname + "_.jpg");
            mCropOutFile = new File(Utils.getFolderDir("pick"), photoname + ".jpg");
        } else {
            mCameraFile = new File(Utils.getFolderDir("pick"), GUIDGenerator.generate() + ".jpg");
            mCropOutFile = new File(Utils.getFolderDir("pick"), GUIDGenerator.generate() + ".jpg");
        }
        mCameraFile.deleteOnExit();
        mCropOutFile.deleteOnExit();
    }

    /**
     * 拍照后照片存储位置的Uri
     */
    public Uri getPickPathUri() {
        Uri mUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", mCameraFile);
        } else {
            mUri = Uri.fromFile(mCameraFile);
        }
        return mUri;
    }

    /**
     * 裁剪后的照片的存储位置
     */
    public File getCropOutFile() {
        return mCropOutFile;
    }

    public File getPickCameraFile() {
        return mCameraFile;
    }

    private void showDialog() {
        // The sheet shown is a new ActionSheetDialog built here, not this instance, with
        // cancelling and outside-tap closing turned off.
        new ActionSheetDialog(mActivity).builder()
                .setTitle(mActivity.getResources().getString(R.string.set_head_photo))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(mActivity.getResources().getString(R.string.choose_local_image),
                        ActionSheetDialog.SheetItemColor.Blue,new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Without external storage, no picker starts and only a toast is shown.
                        if (Utils.isSDCardEnable()){
                            Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intentFromGallery.setType("image/*"); // 设置文件类型
                            mActivity.startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                        }else {
                            CustomToast.show(mActivity.getText(R.string.sdcard_error).toString(), Toast.LENGTH_SHORT);
                        }

                    }
                })
                .addSheetItem(mActivity.getResources().getString(R.string.take_photo),
                        ActionSheetDialog.SheetItemColor.Blue,new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Both branches build the same capture intent and differ only in this type
                        // check.
                        if (mActivity instanceof PermissionActivity){
                            if (Utils.isSDCardEnable()){
                                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The write grant lets the camera app save through the
                                // FileProvider content URI, and EXTRA_OUTPUT makes it store the
                                // full photo in mCameraFile.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                }
                                intentFromCapture.putExtra("orientation", 0);
                                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, getPickPathUri());
                                mActivity.startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                            }else {
                                CustomToast.show(mActivity.getText(R.string.sdcard_error).toString(), Toast.LENGTH_SHORT);
                            }
                        }else {
                            if (Utils.isSDCardEnable()){
                                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                }
                                intentFromCapture.putExtra("orientation", 0);
                                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, getPickPathUri());
                                mActivity.startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                            } else {
                                CustomToast.show(mActivity.getText(R.string.sdcard_error).toString(), Toast.LENGTH_SHORT);
                            }
                        }

                    }
                })
                .show();
    }
    
    /**
     * Asks a crop activity for a 1:1 selection scaled to 320 by 320 and written to mCropOutFile.
     * If no app handles the crop action, startActivityForResult throws, the error is only logged,
     * and no result arrives.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 授予读取Uri的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);// 输出图片大小
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropOutFile));
        intent.putExtra("noFaceDetection", true); // no face detection
        try {
            mActivity.startActivityForResult(intent, RESULT_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();

            Log.d("abc", "e:" + e.getMessage());
        }
    }

    /**
     * Decodes the camera photo through its URI, so it works only after a capture has written
     * mCameraFile; before that, opening the URI fails with an IOException.
     */
    public Bitmap getBitmap() throws IOException {
        return MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), getPickPathUri());
    }
}
