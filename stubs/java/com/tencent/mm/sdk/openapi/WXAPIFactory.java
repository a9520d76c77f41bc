package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat OpenSDK (not here; no WeChat to talk to): makes the IWXAPI. Its sendReq
 * checks the request (checkArgs) and, when valid, keeps it in {@link #sent} and reports it sent.
 * No api is made without an AppID. The installed WeChat's API level is {@link #supportApi}, by
 * default 0x21020001, the first that shares to Moments; only test code changes it.
 */
public class WXAPIFactory {
    public static int supportApi = 0x21020001;

    /** The requests sent, oldest first. */
    public static final List<BaseReq> sent = new ArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        if (appId == null || appId.length() == 0) {
            return null;
        }
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                if (req == null || !req.checkArgs()) {
                    return false;
                }
                synchronized (sent) {
                    sent.add(req);
                }
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return supportApi;
            }
        };
    }
}
