package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat OpenSDK (not here): the message of a share, holding one media object.
 * Called members only.
 */
public class WXMediaMessage {
    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    /** Valid with a valid media object, a thumbnail up to 32 KB, a title up to 512 and a description up to 1024 chars. */
    public boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs()
                && (thumbData == null || thumbData.length <= 32768)
                && (title == null || title.length() <= 512)
                && (description == null || description.length() <= 1024);
    }

    public interface IMediaObject {
        boolean checkArgs();
    }
}
