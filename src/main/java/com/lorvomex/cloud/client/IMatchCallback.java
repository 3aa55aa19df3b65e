package com.lorvomex.cloud.client;

/**
 * This is the callback class for message ingoing from LorvomexCloudSDK.
 * matchResult() will be invoked when server has made matching result.
 */
public interface IMatchCallback {


    /**
     * <p>This method will be called in the backend thread of LorvomexCloudSDK when current thread
     * completes the messenger initialization. As long as any validation process finishes,
     * this method must be called to indicate the result of validating process.</p>
     * <p>Only when the result is SUCCESS, there could start to send processImageMatch() method
     * to check if the image is supported. An ERROR indicates a major problem with this SDK.
     * A VALIDATION_FAILED indicates the channelName may be invalid. You should make sure
     * you have sent correct channelName to LorvomexCloudSDK.</p>
     * @param errorCode ErrorCode to indicates the result of validating process.
     */
	void initResult(ErrorCode errorCode);


    /**
     * <p>This method will be called when image match result is received and processed.</p>
     * <p>If current image and orientation are not supported, this method will be invoked with
     * match value false. That means user needs to detect the image again with other appropriate
     * image or orientation</p>
     * <p>If current image and orientation are supported, this method will be invoked with
     * match value true. That means in addition to the match value, user will get the imageID
     * of the matched image. Also user could get the metadata from server. The metadata is a
     * JSON format describing string for current matched image. User can apply some handler
     * in this method to handle this match result.</p>
     * @param match the match value for current image and orientation. TRUE means found,
     *              otherwise not found.
     * @param imageID once match value is TRUE, the value could not be null, and it should be
     *                the imageID of current matched image. User could use this value to get
     *                more information from the server.
     * @param metadata once match value is TRUE, the value could not be null, and it should be
     *                 the metadata for current matched image. User could use this string to get
     *                 more information from the server.
     */
	void matchResult(boolean match, String imageID, String metadata);

    /**
     * <p>This method will be called when the SDK receives a network error.</p>
     * <p>Normally, this means the network between the device and the server has a problem.</p>
     */
    void lostConnection();
}
