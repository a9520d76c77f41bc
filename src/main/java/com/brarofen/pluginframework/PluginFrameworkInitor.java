/*
 * Installs each plugin that the ConfigLoader lists. Its APK is copied from assets or a file URI
 * into a folder per type, name and version under the app's files. The native libraries for the
 * device's ABI are unpacked beside it, then the APK path and the lib folder go to the two
 * injectors. The first exception stops the loop and makes init return false, and plugins injected
 * before it stay injected. The loader is closed in the finally block whether loading succeeds or
 * fails.
 */
package com.brarofen.pluginframework;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.brarofen.pluginframework.config.ConfigLoader;
import com.brarofen.pluginframework.config.PluginItem;
import com.brarofen.pluginframework.config.PluginType;
import com.brarofen.pluginframework.inject.ClassLoaderInjector;
import com.brarofen.pluginframework.inject.NativeLibraryInjector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads the plugins a ConfigLoader lists: copies each APK under the app's files
 * and injects its dex and native library folder into the app's class loader.
 */
public class PluginFrameworkInitor {
    private static final String TAG = "PluginFrameworkInitor";
    private static final String ASSET_PREFIX = "file:///android_assets/";

    /**
     * @return true when every plugin was copied and injected
     */
    public static boolean init(Context context, ConfigLoader configLoader, PluginType type) {
        try {
            for (PluginItem item : configLoader.loadPlugins()) {
                // Example: plugin mario-sdk-plugin, version 3, type SDK_USE gives
                // files/plugins/sdk_use/mario-sdk-plugin/3. A new version lands in a new folder.
                File dir = new File(context.getFilesDir(), "plugins" + File.separator + type.name().toLowerCase()
                        + File.separator + item.name + File.separator + item.version);
                File apk = new File(dir, item.name + ".apk");
                File libDir = new File(dir, "lib");
                if (!libDir.isDirectory() && !libDir.mkdirs()) {
                    throw new IOException("cannot create " + libDir);
                }
                // The APK is copied on every call, overwriting any earlier copy. Libraries are
                // unpacked from this copy before injection, so libDir already holds them when
                // NativeLibraryInjector receives it.
                copy(open(context, item.uri), apk);
                extractLibraries(apk, libDir);
                ClassLoaderInjector.injectDexPaths(context, Collections.singleton(apk.getAbsolutePath()));
                NativeLibraryInjector.inject(context, libDir);
                Log.d(TAG, "loaded " + item.name + " " + item.version);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "init failed", e);
            return false;
        } finally {
            try {
                configLoader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static InputStream open(Context context, String uri) throws IOException {
        if (uri.startsWith(ASSET_PREFIX)) {
            return context.getAssets().open(uri.substring(ASSET_PREFIX.length()));
        }
        return new FileInputStream(new File(URI.create(uri)));
    }

    /**
     * Closes both streams in the finally block, including the input it was handed, so a caller
     * must not reuse that stream.
     */
    private static void copy(InputStream in, File to) throws IOException {
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /** Unpacks the APK's lib/<abi>/*.so for this device's ABI into libDir. */
    private static void extractLibraries(File apk, File libDir) throws IOException {
        // Only entries directly inside lib/<ABI>/ are taken. With ABI armeabi-v7a,
        // lib/armeabi-v7a/libfoo.so becomes libDir/libfoo.so, while lib/armeabi-v7a/x/libbar.so
        // and other ABIs' folders are skipped. Build.CPU_ABI is only the primary ABI, so an APK
        // shipping only a secondary ABI yields no libraries.
        String prefix = "lib/" + Build.CPU_ABI + "/";
        ZipFile zip = new ZipFile(apk);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (!entry.isDirectory() && name.startsWith(prefix) && name.indexOf('/', prefix.length()) < 0) {
                    copy(zip.getInputStream(entry), new File(libDir, name.substring(prefix.length())));
                }
            }
        } finally {
            zip.close();
        }
    }
}
