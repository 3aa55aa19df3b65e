/*
 * The kinds of app-wide message that MessageEvent carries.
 */
package com.project.library.constants;

/**
 * 消息类型
 */
public enum MessageType {
    LOGIN_LOGOUT,
    BIND_UNBIND,
    MODIFIY_HEAD_NICKNAME,
    RESET_USERINFO,
    UESR_PROJECT,
    EXIT_APP,
    REGIONAL_SWITCH
}
