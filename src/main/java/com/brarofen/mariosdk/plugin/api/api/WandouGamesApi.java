/*
 * Forwards a game SDK's lifecycle, login and pay calls by reflection to a plugin object whose
 * class is loaded by name. initPlugin sets a crash handler and installs the plugin first;
 * Builder.create then builds the api, which creates the plugin and sets the static isReady flag
 * when that works. Every public call goes through call, which looks the method up by name and
 * exact parameter types. When the plugin or the method is missing, the call only logs an error and
 * does nothing.
 */
package com.brarofen.mariosdk.plugin.api.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brarofen.mariosdk.plugin.api.crash.CrashHandler;
import com.brarofen.mariosdk.plugin.api.crash.PluginLauncher;
import com.brarofen.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.brarofen.mariosdk.plugin.api.model.callback.OnPayFinishedListener;

/**
 * Entry point of the Wandou games SDK: login and pay go to the plugin class
 * (com.brarofen.mariosdk.plugin.apk.api.WandouGamesPlugin) reached through the class loader.
 */
public class WandouGamesApi
{
    private static final String TAG = "WandouGamesApi";
    private static final String PLUGIN_CLASS = "com.brarofen.mariosdk.plugin.apk.api.WandouGamesPlugin";

    /** True once the plugin is loaded and the api can use it. */
    public static boolean isReady = false;

    private Object plugin;
    private boolean logEnabled = true;

    public static void initPlugin(Context context, long appKey, String secKey)
    {
        // This replaces the process-wide default handler for uncaught exceptions, so it covers
        // every thread of the app.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, String.valueOf(appKey), secKey));
        PluginLauncher.installPlugin(context, appKey, secKey);
    }

    private WandouGamesApi(Context context, long appKey, String secKey)
    {
        try
        {
            Class<?> clazz = context.getClassLoader().loadClass(PLUGIN_CLASS);
            // The plugin class needs a public constructor taking (Context, long, String); appKey
            // is boxed by newInstance and unboxed to the long parameter.
            plugin = clazz.getConstructor(Context.class, long.class, String.class).newInstance(context, appKey, secKey);
            // isReady is static: once any instance loads the plugin it stays true for the process,
            // and a later failed load does not reset it.
            isReady = true;
        }
        catch (Exception e)
        {
            Log.e(TAG, "plugin not loaded", e);
        }
    }

    public void setLogEnabled(boolean enabled)
    {
        logEnabled = enabled;
    }

    public void init(Activity activity)
    {
        call("init", new Class<?>[] {Activity.class}, activity);
    }

    public void onResume(Activity activity)
    {
        call("onResume", new Class<?>[] {Activity.class}, activity);
    }

    public void onPause(Activity activity)
    {
        call("onPause", new Class<?>[] {Activity.class}, activity);
    }

    public void login(OnLoginFinishedListener listener)
    {
        call("login", new Class<?>[] {OnLoginFinishedListener.class}, listener);
    }

    public void pay(Activity activity, String goodsName, long moneyInFen, String orderId, OnPayFinishedListener listener)
    {
        // moneyInFen is boxed to Long in the varargs array; getMethod matches the primitive
        // long.class, and invoke unboxes it, so 100 reaches the plugin as 100.
        call("pay", new Class<?>[] {Activity.class, String.class, long.class, String.class, OnPayFinishedListener.class},
                activity, goodsName, moneyInFen, orderId, listener);
    }

    private void call(String method, Class<?>[] types, Object... args)
    {
        if (logEnabled)
        {
            Log.d(TAG, method);
        }
        // plugin stays null when the constructor failed, so every call becomes a logged no-op.
        if (plugin == null)
        {
            Log.e(TAG, method + ": plugin not loaded");
            return;
        }
        try
        {
            // getMethod finds only public methods with these exact parameter types; exceptions
            // thrown inside the plugin come back wrapped by invoke and are logged, not rethrown.
            plugin.getClass().getMethod(method, types).invoke(plugin, args);
        }
        catch (Exception e)
        {
            Log.e(TAG, method, e);
        }
    }

    public static class Builder
    {
        private final Context context;
        private final long appKey;
        private final String secKey;

        public Builder(Context context, long appKey, String secKey)
        {
            this.context = context;
            this.appKey = appKey;
            this.secKey = secKey;
        }

        /**
         * Each create makes a new api and a new plugin object.
         */
        public WandouGamesApi create()
        {
            return new WandouGamesApi(context, appKey, secKey);
        }
    }
}
