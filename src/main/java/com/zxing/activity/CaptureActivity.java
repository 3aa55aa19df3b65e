/*
 * Shows a full-screen camera preview, tries to decode a QR code from each preview frame, opens the
 * decoded text through BannerView.openUrl, and finishes. The camera is opened and started in
 * onResume and released in onPause, so each foreground period gets a fresh Camera. The SurfaceView
 * callback attaches that camera's preview once the surface exists. Decoding uses one QRCodeReader
 * that is reset after every attempt.
 */
package com.zxing.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnenia.dar.ui.view.BannerView;
import com.project.common.base.BaseActivity;

/**
 * 二维码扫描：相机预览，逐帧识别，识别出的链接按 Banner 的方式打开
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera mCamera;
    private QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open() with no argument opens the first back-facing camera.
        mCamera = Camera.open();
        // Frames reach onPreviewFrame on the thread that called Camera.open, which here is the
        // main thread.
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

    @Override
    protected void onPause() {
        if (mCamera != null) {
            // The callback is removed before stopping and releasing, so no frame arrives for a
            // released camera. mCamera is cleared so a second onPause skips this block.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Binds the preview output to the surface; any failure is only printed.
            mCamera.setPreviewDisplay(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * 识别一帧（NV21），识别成功则打开链接并关闭扫描
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read for each frame so the luminance source matches the buffer's
        // dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Uses the whole frame (crop 0, 0 to width×height) without a horizontal flip. For NV21
        // only the luma plane is read: a 640×480 frame uses 307200 of its 460800 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // HybridBinarizer turns luminance into black and white for the reader. Any
            // ReaderException, such as no code found or a bad checksum, falls to the empty catch.
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            BannerView.openUrl(this, result.getText());
            // finish() after the first success ends scanning, and onPause then releases the
            // camera.
            finish();
        } catch (ReaderException e) {
            // 本帧没有二维码，等下一帧
        } finally {
            // Runs after both success and failure, so the next frame starts from a clean reader
            // state.
            mReader.reset();
        }
    }
}
