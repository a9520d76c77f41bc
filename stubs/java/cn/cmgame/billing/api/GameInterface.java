package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for China Mobile's MiGu SMS billing SDK (not here): doBilling answers
 * unpaid (result 2). Only test code may set {@link #paid}.
 */
public class GameInterface {
    public static boolean paid = false;
    /** The billing index of the last request, as the carrier would receive it. */
    public static String lastBillingIndex;
    public static String lastCpParam;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public static void initializeApp(Activity activity) {
    }

    public static void doBilling(Context context, boolean useSim, boolean repeated, String billingIndex,
            String cpParam, IPayCallback callback) {
        lastBillingIndex = billingIndex;
        lastCpParam = cpParam;
        callback.onResult(paid ? 1 : 2, billingIndex, paid ? "0" : "unpaid");
    }
}
