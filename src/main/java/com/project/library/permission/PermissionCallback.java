package com.project.library.permission;

import java.util.List;

/**
 * 功能：权限回调接口
 *
 */
public interface PermissionCallback {
    /**
     * 功能：权限成功回调
     *
     * @param requestCode 标记权限回调执行方法标致
     * @param perms       请求的权限
     */
    void onPermissionsGranted(int requestCode, List<String> perms);

    /**
     * 功能：多权限请求完成回调
     */
    void onPermissionsAllGranted();

    /**
     * 功能：权限请求失败回调
     *
     * @param requestCode 标记权限回调执行方法标致
     * @param perms       没有请求通过的权限
     */
    void onPermissionsDenied(int requestCode, List<String> perms);

}
