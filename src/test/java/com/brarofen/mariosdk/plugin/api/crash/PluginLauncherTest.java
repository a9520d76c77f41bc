/*
 * Tests how PluginLauncher and WandouGamesApi.initPlugin find and inject a plugin APK. A fake
 * class loader exposes a FakePathList with the fields the injectors set, so the tests can read the
 * dex and native-library entries after injection; contextWith hands that loader out through a
 * Context. writeApk builds real APKs with aapt at chosen version codes, adds one native library,
 * and places them at the path verifyPlugin names. The tests show 407 counting as newer and 406 as
 * old, and check that rejected or failing plugins are deleted; runWhenReady is checked against the
 * static WandouGamesApi.isReady flag.
 */
package com.brarofen.mariosdk.plugin.api.crash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.brarofen.mariosdk.plugin.api.api.WandouGamesApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginLauncherTest {
    private static final long UID = 77L;

    /** A DexPathList as the injectors see it. */
    static class FakePathList {
        /**
         * These start empty, so any entry found afterwards came from injection.
         */
        Object[] dexElements = new Object[0];
        List<File> nativeLibraryDirectories = new ArrayList<File>();
        List<File> systemNativeLibraryDirectories = new ArrayList<File>();
        Object[] nativeLibraryPathElements = new Object[0];

        /**
         * Returns its input as an array, so the injected elements are the File objects themselves
         * and can be opened in assertions.
         */
        Object[] makePathElements(List<File> files, File optimizedDir, List<IOException> suppressed) {
            return files.toArray();
        }

        /** API 26+: what native library lookups search. */
        static Object[] makePathElements(List<File> files) {
            return files.toArray();
        }
    }

    /** A class loader that lacks the plugin class; with a path list unless bare. */
    static class PluginLessLoader extends ClassLoader {
        final FakePathList pathList;

        PluginLessLoader(boolean bare) {
            // A null parent leaves only the bootstrap loader, so the plugin class is never found
            // and installing is needed.
            super(null);
            // A bare loader has no path list, so injection into it cannot succeed.
            pathList = bare ? null : new FakePathList();
        }
    }

    private static Context contextWith(final ClassLoader loader) {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ClassLoader getClassLoader() {
                return loader;
            }
        };
    }

    private static File verifyPlugin(Context context) {
        // The verify plugin sits under the app's files folder in MarioPlugin/<UID>.
        return new File(context.getFilesDir(), "MarioPlugin/" + UID + "/mario-sdk-verify.apk");
    }

    /** Writes an APK (aapt, the build's tool) of the given version with one native library. */
    private static void writeApk(File apk, int versionCode) throws Exception {
        File manifest = new File(Files.createTempDirectory("plugin").toFile(), "AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" "
                + "package=\"com.brarofen.mariosdk.plugin\" android:versionCode=\"" + versionCode + "\"/>").getBytes("UTF-8"));
        apk.getParentFile().mkdirs();
        // Needs aapt on the PATH and the framework resource APK at that path; -f overwrites any
        // file at the output path.
        Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        // Casting null to ClassLoader picks the newFileSystem(Path, ClassLoader) overload; the ZIP
        // file system lets the library be added inside the APK after aapt has written it.
        FileSystem zip = FileSystems.newFileSystem(apk.toPath(), (ClassLoader) null);
        // The library goes under lib/ in the folder named by the ABI Build.CPU_ABI reports.
        Path lib = zip.getPath("lib", Build.CPU_ABI, "libplugin.so");
        Files.createDirectories(lib.getParent());
        Files.write(lib, new byte[] {1, 2, 3});
        zip.close();
    }

    /** A newer verify plugin is copied under the app's files and injected (dex and native folder). */
    @Test
    public void newerVerifyPluginIsCopiedAndInjected() throws Exception {
        PluginLessLoader loader = new PluginLessLoader(false);
        Context context = contextWith(loader);
        File verify = verifyPlugin(context);
        writeApk(verify, 407);

        // initPlugin also installs a default uncaught exception handler, so the earlier one is put
        // back right after.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        WandouGamesApi.initPlugin(context, UID, "sign");
        Thread.setDefaultUncaughtExceptionHandler(before);

        assertEquals(1, loader.pathList.dexElements.length);
        // The element is the copied File itself, because FakePathList.makePathElements returns its
        // input.
        File copied = (File) loader.pathList.dexElements[0];
        assertTrue(copied.getPath().startsWith(context.getFilesDir().getPath()));
        assertArrayEquals(Files.readAllBytes(verify.toPath()), Files.readAllBytes(copied.toPath()));
        assertEquals(1, loader.pathList.nativeLibraryDirectories.size());
        File lib = new File(loader.pathList.nativeLibraryDirectories.get(0), "libplugin.so");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(lib.toPath()));
        // Both makePathElements variants return their input, so the path elements equal the
        // directory list.
        assertArrayEquals(loader.pathList.nativeLibraryDirectories.toArray(), loader.pathList.nativeLibraryPathElements);
        assertTrue(verify.exists());
    }

    /** An old verify plugin, or one that fails to load, is deleted; the bundled plugin (MarioConfigLoader) is tried. */
    @Test
    public void oldOrFailingVerifyPluginIsDeleted() throws Exception {
        PluginLessLoader loader = new PluginLessLoader(false);
        Context context = contextWith(loader);
        File verify = verifyPlugin(context);
        writeApk(verify, 406);
        PluginLauncher.installPlugin(context, UID, "sign");
        assertFalse(verify.exists());
        // the bundled mario-sdk-plugin.apk is not in this build's assets, so nothing is injected
        assertEquals(0, loader.pathList.dexElements.length);

        // A bare loader has no path list, so loading even the newer plugin fails, and the file is
        // deleted as well.
        Context bare = contextWith(new PluginLessLoader(true));
        writeApk(verify, 407);
        PluginLauncher.installPlugin(bare, UID, "sign");
        assertFalse(verify.exists());
    }

    /** ok runs when the SDK is ready, error when it is not. */
    @Test
    public void runWhenReadyPicksOkOrError() {
        final StringBuilder ran = new StringBuilder();
        Runnable ok = new Runnable() {
            public void run() {
                ran.append("ok;");
            }
        };
        Runnable error = new Runnable() {
            public void run() {
                ran.append("error;");
            }
        };
        // The first call sees the flag true and runs ok, and the second sees false and runs error;
        // a null context is enough for this choice.
        WandouGamesApi.isReady = true;
        PluginLauncher.runWhenReady(null, ok, error);
        WandouGamesApi.isReady = false;
        PluginLauncher.runWhenReady(null, ok, error);
        // isReady is a static that outlives the test, so it is set back to true for later tests.
        WandouGamesApi.isReady = true;
        assertEquals("ok;error;", ran.toString());
    }
}
