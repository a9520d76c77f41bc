package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat OpenSDK (not here): the app's link to WeChat. Called members only.
 */
public interface IWXAPI {
    /** True when the request was sent to WeChat. */
    boolean sendReq(BaseReq req);

    /** The API level of the installed WeChat. */
    int getWXAppSupportAPI();
}
