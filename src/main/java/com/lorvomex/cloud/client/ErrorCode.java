package com.lorvomex.cloud.client;

/**
 * This enum will be used to indicate the result of validation process.
 * When SUCCESS returns, that means the SDK could be used for image match now.
 * Otherwise, this indicates some certain error occurs. User should handle all possible
 * value instead of only SUCCESS correctly for best user experience.
 */
public enum ErrorCode {
    SUCCESS,
    VALIDATION_FAILED,
    NETWORK_ERROR,
    /**
     * Reported when validation succeeds but the native connect call fails.
     */
    SERVER_ERROR,
    /**
     * Reported when the validation response cannot be parsed as JSON.
     */
    ERROR;
}
