/*
 * Detects camera access by opening the camera and reading its parameters; any exception on either
 * step is taken as no access.
 */
package com.project.library.permission;

import android.hardware.Camera;

/**
 * Android M 以下没有运行时权限，只能尝试打开相机来判断是否被（第三方权限管理）禁止
 */
public class PermissionUtils {

    public static boolean hasCameraPermission() {
        Camera camera = null;
        try {
            camera = Camera.open();
            // 部分机型禁止时 open 不抛异常，取参数时才失败
            camera.getParameters();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                // Releasing in finally frees the camera on both outcomes, including after a failed
                // getParameters.
                camera.release();
            }
        }
    }
}
