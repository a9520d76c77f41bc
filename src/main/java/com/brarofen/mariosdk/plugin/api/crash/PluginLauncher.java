/*
 * Decides which plugin package the plugin framework starts with, and offers a readiness check for
 * callers. installPlugin probes the app class loader for the plugin API class and runs
 * prepareVerifyPlugin only when that class is absent. prepareVerifyPlugin looks for a downloaded
 * verify APK for the given uid and uses it only if its versionCode is above 406; otherwise it
 * falls back to the bundled MarioConfigLoader. If the framework fails to start with the chosen
 * loader, the downloaded file is deleted and the start is retried once with the bundled loader.
 */
package com.brarofen.mariosdk.plugin.api.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.brarofen.mariosdk.plugin.api.api.WandouGamesApi;
import com.brarofen.mariosdk.plugin.api.config.MarioConfigLoader;
import com.brarofen.mariosdk.plugin.api.config.VerifyPluginConfigLoader;
import com.brarofen.pluginframework.PluginFrameworkInitor;
import com.brarofen.pluginframework.config.ConfigLoader;
import com.brarofen.pluginframework.config.PluginType;

import java.io.File;

public class PluginLauncher
{   
    public static void installPlugin(Context context, long uid, String signKey)
    {
        // Without a context or a class loader, nothing is installed and no exception is raised.
        if (context == null || context.getClassLoader() == null) return;
        try
        {
            Class<?> clazz;
            // If the class loads, the plugin code is already present and no framework start
            // happens here; absence is reported by the ClassNotFoundException handled below.
            clazz = context.getClassLoader().loadClass("com.brarofen.mariosdk.plugin.apk.api.WandouGamesPlugin");
            if (clazz == null)
            {
                prepareVerifyPlugin(context, uid);
            }
            
        }
        catch (ClassNotFoundException e)
        {
            prepareVerifyPlugin(context, uid);
        }
    }
    
    private static void prepareVerifyPlugin(Context context, long uid)
    {
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        File verifyPlugin = null;
        // Example: uid 42 with storage mounted gives <external
        // root>/MarioPlugin/42/mario-sdk-verify.apk; otherwise the same relative path is used
        // under the app's private files folder.
        if (sdCardExist)
        {
            verifyPlugin = new File(new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
                    .append(File.separator).append("MarioPlugin").append(File.separator)
                    .append(uid).append(File.separator).append("mario-sdk-verify.apk").toString());
        }
        else
        {
            verifyPlugin = new File(new StringBuilder(context.getFilesDir().getAbsolutePath())
                    .append(File.separator).append("MarioPlugin").append(File.separator)
                    .append(uid).append(File.separator).append("mario-sdk-verify.apk").toString());
        }
        ConfigLoader configLoader = null;
        if (!verifyPlugin.exists())
        {
            configLoader = new MarioConfigLoader();
        }
        else
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageArchiveInfo(verifyPlugin.getAbsolutePath(), 0);
            // An archive that cannot be read (null info) or that is not newer than 406 is deleted,
            // so it is not considered again on the next call.
            if (pkgInfo == null || pkgInfo.versionCode <= 406)
            {
                verifyPlugin.delete();
                configLoader = new MarioConfigLoader();
            }
            else
            {
                configLoader = new VerifyPluginConfigLoader(pkgInfo.versionCode, verifyPlugin.toURI().toString());
            }
        }
        // On failure the verify file is removed before the retry, so later launches also begin
        // from the bundled plugin.
        if (!PluginFrameworkInitor.init(context, configLoader, PluginType.SDK_USE))
        {
            // update failed pkg
            if (verifyPlugin.exists())
            {
                verifyPlugin.delete();
            }
            PluginFrameworkInitor.init(context, new MarioConfigLoader(), PluginType.SDK_USE);
        }
    }
    
    /**
     * Runs {@code ok} if the mario sdk is ready, otherwise runs {@code error}.
     */
    public static void runWhenReady(Context context, Runnable ok, Runnable error)
    {
        // Checks the static flag once on the caller's thread and runs one branch immediately, with
        // no waiting; a null runnable for the chosen branch is skipped.
        if (WandouGamesApi.isReady)
        {
            if (ok != null)
            {
                ok.run();
            }
        }
        else
        {
            if (error != null)
            {
                error.run();
            }
        }
    }
    
}
