/*
 * An immutable event holding one MessageType, which is set at construction.
 */
package com.project.library.app;

import com.project.library.constants.MessageType;

/**
 * 定义事件
 */
public class MessageEvent {
    public final MessageType messageType;
    public MessageEvent(MessageType messageType){
        this.messageType = messageType;
    }
}
