package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat OpenSDK (not here): an image to share, as bytes or a file path. Called
 * members only.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
    public String imagePath;

    public WXImageObject() {
    }

    /** Valid with image bytes up to 10 MB or a path up to 10240 chars. */
    public boolean checkArgs() {
        if (imageData != null && imageData.length > 0) {
            return imageData.length <= 10 * 1024 * 1024;
        }
        return imagePath != null && imagePath.length() > 0 && imagePath.length() <= 10240;
    }
}
