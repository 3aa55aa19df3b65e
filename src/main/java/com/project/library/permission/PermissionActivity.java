/*
 * A base Activity for requesting runtime permissions. checkPermission stores the listener, reports
 * success at once when every permission is already held, and otherwise starts a request with
 * RC_PERM. The system result goes to PermissionControl, which calls back the PermissionCallback
 * methods on this Activity; those then notify the stored listener. Each call replaces the previous
 * listener, so only the most recent request's listener is notified.
 */
package com.project.library.permission;

import android.Manifest;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.project.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：对权限操作进行封装，方便快速实现Activity权限请求功能。不想自己简单实现，可以继承该类实现
 *
 */

public abstract class PermissionActivity extends AppCompatActivity implements PermissionCallback {
    protected static final int RC_PERM = 1230;
    private CheckPermListener mListener;

    public void checkPermission(CheckPermListener listener, String... mPerms) {
        checkPermission(null, listener, mPerms);
    }

    public void checkPermission(int resString, CheckPermListener listener, String... mPerms) {
        checkPermission(getString(resString), listener, mPerms);
    }

    public void checkPermission(String prompt, CheckPermListener listener, String... mPerms) {
        if (mPerms == null) {
            throw new IllegalArgumentException("没有填写需要请求的权限参数");
        }
        // Below Android M, only the camera permission is checked, through PermissionUtils. When it
        // is missing, the dialog is shown and the method returns without calling the listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            for (String perm : mPerms) {
                if (Manifest.permission.CAMERA.equals(perm)) {
                    if (!PermissionUtils.hasCameraPermission()) {
                        List<String> deniedPerms = new ArrayList<>();
                        deniedPerms.add(perm);
                        PermissionControl.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.permission_tip), R.string.permission_set, R.string.permission_cancel, null, deniedPerms);
                        return;
                    }
                }
            }
        }
        mListener = listener;
        // 判断权限是否已经授权
        if (PermissionControl.hasPermissions(this, mPerms)) {
            if (mListener != null) {
                mListener.onSucceed();
            }
            return;
        }
        PermissionControl.requestPermissions(this, prompt, RC_PERM, mPerms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calling super first keeps the platform's handling of the result, for example dispatch to
        // fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 交给PermissionControl检测回调
        PermissionControl.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsAllGranted() {
        if (mListener != null) {
            mListener.onSucceed();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The listener's onFailed is called only when this check returns false, and it receives
        // the denied permissions.
        if (!PermissionControl.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.permission_tip), R.string.permission_set, R.string.permission_cancel, null, perms)) {
            if (mListener != null) {
                mListener.onFailed(perms);
            }
        }
    }
}
