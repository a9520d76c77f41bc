package com.unicom.dcLoader;

import android.content.Context;

/**
 * Stand-in for China Unicom's Unipay SMS billing SDK (not here): pay answers unpaid
 * (flag 2). Only test code may set {@link #paid}.
 */
public class Utils {
    public static boolean paid = false;
    /** The pay code of the last request, as the carrier would receive it. */
    public static String lastPayCode;

    private static final Utils INSTANCE = new Utils();

    public interface UnipayPayResultListener {
        void PayResult(String payCode, int flag, int errorCode, String result);
    }

    public static Utils getInstances() {
        return INSTANCE;
    }

    public void initSDK(Context context, UnipayPayResultListener listener) {
    }

    public void pay(Context context, String payCode, UnipayPayResultListener listener) {
        lastPayCode = payCode;
        listener.PayResult(payCode, paid ? 1 : 2, paid ? 0 : -1, paid ? "paid" : "unpaid");
    }
}
