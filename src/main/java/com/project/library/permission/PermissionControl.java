/*
 * Static helpers for Android runtime permissions: one checks that every listed permission is
 * granted, one asks for permissions (with an optional rationale dialog first), one splits the
 * platform's result arrays into granted and denied callbacks, and one offers the app's settings
 * page when a denied permission no longer warrants a rationale. The calls fit together as check,
 * then request, then onRequestPermissionsResult from the activity's result callback, then the
 * never-ask-again check on the denied list. No state is kept between calls; the request code is
 * the only link between a request and its result.
 */
package com.project.library.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能：运行时权限的检查、申请与结果分发
 */
public class PermissionControl {

    /**
     * 是否已拥有全部权限（Android M 以下总是 true）
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // Before API 23 permissions are granted at install time, so there is nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // An empty perms array returns true; the first permission not granted ends the loop with
        // false.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限。有 prompt 且系统建议说明理由时，先弹出说明框：确定后申请，取消则按拒绝回调 activity（若为 PermissionCallback）
     */
    public static void requestPermissions(final Activity activity, String prompt, final int requestCode, final String... perms) {
        // The short-circuit || stops querying once one permission wants a rationale, so a single
        // such permission is enough to show the dialog.
        boolean shouldShowRationale = false;
        for (String perm : perms) {
            shouldShowRationale = shouldShowRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        // A null prompt always goes straight to the system request, even when a rationale is
        // suggested.
        if (shouldShowRationale && prompt != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(prompt)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, perms, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If the activity does not implement PermissionCallback, cancelling
                            // the dialog ends with no callback at all.
                            if (activity instanceof PermissionCallback) {
                                ((PermissionCallback) activity).onPermissionsDenied(requestCode, Arrays.asList(perms));
                            }
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    /**
     * 把系统的申请结果分为已授予/被拒绝两组回调；全部授予时再回调 onPermissionsAllGranted
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults is read at the same index as permissions, so the two arrays must have equal
        // length; empty arrays produce no callback.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callback.onPermissionsDenied(requestCode, denied);
        }
        // Example: two permissions both granted gives onPermissionsGranted with both, then
        // onPermissionsAllGranted; one granted and one denied gives the granted call, then the
        // denied call, and no all-granted call.
        if (!granted.isEmpty() && denied.isEmpty()) {
            callback.onPermissionsAllGranted();
        }
    }

    /**
     * 被拒绝的权限中若有“不再询问”的（系统不再建议说明理由），弹框引导去应用设置页
     *
     * @return true 表示已弹出设置引导框
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(final Activity activity, String tip, int posBtnRes, int negBtnRes,
                                                             DialogInterface.OnClickListener negativeListener, List<String> deniedPerms) {
        // For a permission that was just denied, a false rationale answer is taken as "never ask
        // again"; the first such permission shows one dialog and returns at once.
        for (String perm : deniedPerms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                new AlertDialog.Builder(activity)
                        .setMessage(tip)
                        .setPositiveButton(posBtnRes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package URI makes the settings screen open this app's own
                                // details page.
                                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivity(intent);
                            }
                        })
                        .setNegativeButton(negBtnRes, negativeListener)
                        .show();
                // Returning true tells the caller the settings dialog is showing; false means
                // every denied permission could still be asked for again.
                return true;
            }
        }
        return false;
    }
}
