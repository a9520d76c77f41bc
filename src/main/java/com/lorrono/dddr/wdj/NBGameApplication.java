/*
 * Sets up the process-wide SDKs at app start. attachBaseContext registers the WandouGamesApi
 * plugin first. onCreate then loads the native library, starts the Utils payment SDK and crash
 * reporting, and builds the shared WandouGamesApi that PayHelper.Init fetches through the static
 * getter.
 */
package com.lorrono.dddr.wdj;

import android.app.Application;
import android.content.Context;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.unicom.dcLoader.Utils;
import com.brarofen.mariosdk.plugin.api.api.WandouGamesApi;

import game.helper.gameLog;

public class NBGameApplication extends Application {
    private static final long APP_KEY = 0L;
    private static final String SECURITY_KEY = "YOUR_SECURITY_KEY";
    private static WandouGamesApi wandouGamesApi;

    /**
     * Returns null until onCreate has run, so callers such as PayHelper.Init must run after
     * application start.
     */
    public static WandouGamesApi getWandouGamesApi() {
        return wandouGamesApi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.loadLibrary("megjb");

        Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() {
            public void PayResult(String payCode, int flag, int errorCode, String result) {
                gameLog.d("LianTong","InitFailed!");
            }
        });

        wandouGamesApi = new WandouGamesApi.Builder(this, APP_KEY, SECURITY_KEY).create();

        wandouGamesApi.setLogEnabled(false);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        CrashReport.setUserId("774");
        BuglyLog.setCache(0);
        BuglyLog.d("SOID", "774");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls this before onCreate, so the plugin is registered before onCreate builds
        // the api instance.
        WandouGamesApi.initPlugin(base, APP_KEY, SECURITY_KEY);
        gameLog.d("game","WDJ Init Plugin!");
    }
}
