package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for China Telecom's Egame SMS billing SDK (not here): pay answers unpaid
 * (payFailed). Only test code may set {@link #paid}.
 */
public class EgamePay {
    public static boolean paid = false;
    /** The order parameters of the last request, as the carrier would receive them. */
    public static Map<String, String> lastOrder;

    public static void init(Activity activity) {
    }

    public static void pay(Activity activity, Map<String, String> orderParams, EgamePayListener listener) {
        lastOrder = orderParams;
        if (paid) {
            listener.paySuccess(orderParams);
        } else {
            listener.payFailed(orderParams, -1);
        }
    }
}
