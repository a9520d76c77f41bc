package com.brarofen.mariosdk.plugin.apk.api;

import android.app.Activity;
import android.content.Context;

import com.brarofen.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.brarofen.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.brarofen.mariosdk.plugin.api.model.model.LoginFinishType;
import com.brarofen.mariosdk.plugin.api.model.model.PayResult;
import com.brarofen.mariosdk.plugin.api.model.model.UnverifiedPlayer;

/**
 * Stand-in for the Wandou games plugin (the class inside mario-sdk-plugin.apk that
 * WandouGamesApi reaches through the class loader; the sign-in and pay service is not here).
 * login answers a player with a token; pay answers unpaid. Only test code may set
 * {@link #paid} (or {@link #cancelLogin}).
 */
public class WandouGamesPlugin {
    public static boolean paid = false;
    public static boolean cancelLogin = false;
    /** The last pay request's amount in fen, as the service would receive it. */
    public static long lastMoneyInFen = -1;

    public WandouGamesPlugin(Context context, long appKey, String secKey) {
    }

    public void init(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void login(OnLoginFinishedListener listener) {
        if (cancelLogin) {
            listener.onLoginFinished(LoginFinishType.CANCEL, null);
        } else {
            listener.onLoginFinished(LoginFinishType.SUCCESS, new UnverifiedPlayer("stand-in-token"));
        }
    }

    public void pay(Activity activity, String goodsName, long moneyInFen, String orderId, OnPayFinishedListener listener) {
        lastMoneyInFen = moneyInFen;
        if (paid) {
            listener.onPaySuccess(new PayResult());
        } else {
            listener.onPayFail(new PayResult());
        }
    }
}
