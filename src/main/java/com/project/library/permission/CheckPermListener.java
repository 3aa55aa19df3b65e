/*
 * Receives the outcome of a permission check made through PermissionActivity.checkPermission.
 */
package com.project.library.permission;

import java.util.List;

public interface CheckPermListener {
    /**
     * 功能：请求权限成功时执行的回调方法
     */
    void onSucceed();

    /**
     * 功能：请求权限失败时执行的回调方法
     *
     * @param notGrantedPermissions 请求被拒绝的权限集合
     */
    void onFailed(List<String> notGrantedPermissions);

}
