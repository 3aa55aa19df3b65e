package com.lorvomex.cloud.client;

public class LorvomexCloudConfig
{
    // the image size limit for processImageMatch method
    // The valid range is 50~1000
    // The default value is 640
    private static int IMAGESIZELIMIT = 640;

    // the feature count limit for processImageMatch method
    // The valid range is 1~500
    // The default value is 300
    private static int FEATURELIMIT = 300;

    public static synchronized void setImageSizeLimit(int size) {
        // Out-of-range sizes are ignored without error, so the previous limit stays; for example
        // 40 or 1200 leave 640.
        if(size >= 50 && size <= 1000)
            IMAGESIZELIMIT = size;
    }
    public static synchronized void setFeatureLimit(int featureLimit) {
        // Zero, negative or above 500 is ignored, keeping the previous limit.
        if(featureLimit > 0 && featureLimit <= 500)
            FEATURELIMIT = featureLimit;
    }
    public static int getImageSizeLimit() {
        return IMAGESIZELIMIT;
    }
    public static int getFeatureLimit() {
        return FEATURELIMIT;
    }
}
