/*
 * Adds a folder to the native library search path of the app's class loader by reflection, with
 * inject choosing the field layout by SDK level. For levels 9 through 22 the folder is inserted at
 * index 1, behind the first existing entry. On 23 and up it is appended to the app folder list,
 * and the combined element array is rebuilt and stored. All field and method access goes through
 * ReflectionHelper.
 */
package com.brarofen.pluginframework.inject;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NativeLibraryInjector {
    
    public static void inject(Context context, File libraryFolderPath) {
        // Levels are checked from newest down; for example, SDK 21 uses the array-copy path and
        // SDK 8 the mLibPaths path.
        if (Build.VERSION.SDK_INT >= 23) {
            injectViaNativeDirs(context, libraryFolderPath);
        } else if (Build.VERSION.SDK_INT >= 14) {
            injectViaArrayCopy(context, libraryFolderPath);
        } else if (Build.VERSION.SDK_INT >= 9) {
            injectViaLibraryPathElements(context, libraryFolderPath);
        } else {
            injectViaLibPaths(context, libraryFolderPath);
        }
    }
    
    private static void injectViaNativeDirs(Context context, File libraryFolderPath) {
        Object dexPathList = ReflectionHelper.getField(context.getClassLoader(), "pathList");
        @SuppressWarnings("unchecked")
        List<File> nativeLibraryDirectories = (List<File>) ReflectionHelper.getField(dexPathList, "nativeLibraryDirectories");
        // The loader's own list is changed in place, so the new folder ends up after the existing
        // app folders.
        nativeLibraryDirectories.add(libraryFolderPath);
        // lookups go through nativeLibraryPathElements, built from both folder lists: build it anew
        @SuppressWarnings("unchecked")
        List<File> systemDirectories = (List<File>) ReflectionHelper.getField(dexPathList, "systemNativeLibraryDirectories");
        // App folders, now with the new one at their end, are placed ahead of the system folders
        // in the combined list.
        List<File> allDirectories = new ArrayList<File>(nativeLibraryDirectories);
        allDirectories.addAll(systemDirectories);
        // From API 26 the one-argument makePathElements is used; below that, the three-argument
        // form gets null for the optimize folder and a discarded exception list.
        Object elements = Build.VERSION.SDK_INT >= 26
                ? ReflectionHelper.invoke(dexPathList, "makePathElements", new Class<?>[] {List.class}, allDirectories)
                : ReflectionHelper.invoke(dexPathList, "makePathElements", new Class<?>[] {List.class, File.class, List.class}, allDirectories, null, new ArrayList<IOException>());
        ReflectionHelper.setField(dexPathList, "nativeLibraryPathElements", elements);
    }
    
    private static void injectViaArrayCopy(Context context, File libraryFolderPath) {
        Object dexPathList = ReflectionHelper.getField(context.getClassLoader(), "pathList");
        File[] nativeLibraryDirectories = (File[]) ReflectionHelper.getField(dexPathList, "nativeLibraryDirectories");
        // Insertion at index 1 keeps the first existing directory first, and an empty array
        // becomes a one-element array. Example: [d0, d1] becomes [d0, new, d1].
        ReflectionHelper.setField(dexPathList, "nativeLibraryDirectories", nativeLibraryDirectories.length >= 1 ? ArrayInserter.insertElement(nativeLibraryDirectories, 1, libraryFolderPath) : new File[] {libraryFolderPath});
    }
    
    private static void injectViaLibraryPathElements(Context context, File libraryFolderPath) {
        @SuppressWarnings("unchecked")
        List<String> libraryPathElements = (List<String>) ReflectionHelper.getField(context.getClassLoader(), "libraryPathElements");
        // A trailing slash is added so each entry acts as a folder prefix; the list is changed in
        // place rather than replaced.
        String absolutePath = libraryFolderPath.getAbsolutePath() + "/";
        if (libraryPathElements.size() >= 1) {
            libraryPathElements.add(1, absolutePath);
        } else {
            libraryPathElements.add(absolutePath);
        }
    }
    
    private static void injectViaLibPaths(Context context, File libraryFolderPath) {
        ClassLoader classLoader = context.getClassLoader();
        String[] libPaths = (String[]) ReflectionHelper.getField(classLoader, "mLibPaths");
        String absolutePath = libraryFolderPath.getAbsolutePath() + "/";
        // Same index-1 insertion as the array-copy path, but on string paths with a trailing
        // slash, and the field is set to the new array.
        ReflectionHelper.setField(classLoader, "mLibPaths", libPaths.length >= 1 ? ArrayInserter.insertElement(libPaths, 1, absolutePath) : new  String[] {absolutePath});
    }
}
