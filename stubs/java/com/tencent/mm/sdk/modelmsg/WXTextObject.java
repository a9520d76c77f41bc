package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat OpenSDK (not here): a text to share. Called members only.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;

    public WXTextObject() {
    }

    /** Valid with 1 to 10240 chars. */
    public boolean checkArgs() {
        return text != null && text.length() > 0 && text.length() <= 10240;
    }
}
