package com.lorvomex.cloud.client;

/**
 * This enum describes different states of LorvomexCloudSDK
 *
 * STANDBY means the SDK isn't initiated.
 * INITIALIZING means SDK is trying to connect server.
 * READY means the SDK could send the processImageMatch() method to server immediately.
 * MATCHING means the SDK is waiting for server to return result and cannot
 * send processImageMatch() method at this state.
 */
public enum StateCode {
    STANDBY,
    INITIALIZING,
    READY,
    /**
     * Entered by processImageMatch and left when a match result or a native READY report arrives.
     */
    MATCHING;
}
