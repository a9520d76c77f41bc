package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat OpenSDK (not here): the request that shares a message to a scene
 * (0 chat, 1 Moments, 2 favourites). Called members only.
 */
public class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;

        public Req() {
        }

        /** Valid when it holds a valid message. */
        public boolean checkArgs() {
            return message != null && message.checkArgs();
        }
    }
}
