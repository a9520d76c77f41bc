package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK (not here; WxShareApi reaches it by reflection under these
 * names): a request to WeChat. Called members only.
 */
public abstract class BaseReq {
    public String transaction;

    public abstract boolean checkArgs();
}
