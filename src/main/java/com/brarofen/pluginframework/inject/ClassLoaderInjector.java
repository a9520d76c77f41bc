/*
 * Appends extra dex or APK files to the app's own class loader by rewriting its private fields
 * through reflection, so classes in those files can be loaded like the app's own. injectDexPaths
 * turns the path set into files and picks the optimize folder, then DexInjector.injectDex chooses
 * a strategy by SDK level: 23 and up, 19 to 22, 14 to 18, or older. Every strategy appends to the
 * end of the existing lookup arrays, so the app's original entries stay ahead of the new ones. Any
 * reflection or IO failure is caught and printed in injectDexPaths, and the caller gets no signal.
 */
package com.brarofen.pluginframework.inject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.zip.ZipFile;

@SuppressLint("NewApi")
public class ClassLoaderInjector {

    public static void injectDexPaths(Context appContext, Set<String> dexFilePaths) {
        // A null or empty set returns before any folder is created.
        if(dexFilePaths == null || dexFilePaths.isEmpty()) {
            return;
        }
        // getDir creates this private folder if needed; the ICS and later strategies write their
        // optimized dex output here, while the legacy one does not use it.
        File cacheDir = appContext.getDir("mario_dex_optimize", 0);
        List<File> files = new ArrayList<File>(dexFilePaths.size());
        for(String path : dexFilePaths) {
            files.add(new File(path));
        }
        Log.v("ContextClassLoaderUtility", "doing inject, paths:" + dexFilePaths);
        try {
            DexInjector.injectDex(appContext.getClassLoader(), cacheDir, files);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class DexInjector {
        
        private static final String secondaryDexDir = "code_cache" + File.separator + "secondary-dexes";
        
        public static void injectDex(ClassLoader loader, File dexInternalStoragePath, List<File> files)
                throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException,
                InvocationTargetException, NoSuchMethodException, IOException {
            if (!files.isEmpty()) {
                // Levels are checked from newest down, so each SDK takes the first matching
                // branch; for example, SDK 21 goes to KitKatDexInjector.
                if (Build.VERSION.SDK_INT >= 23) {
                    new MarshmallowDexInjector().injectKitKat(loader, files, dexInternalStoragePath);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    new KitKatDexInjector().injectKitKat(loader, files, dexInternalStoragePath);
                } else if (Build.VERSION.SDK_INT >= 14) {
                    new IcsDexInjector().injectIcs(loader, files, dexInternalStoragePath);
                } else {
                    new LegacyDexInjector().injectLegacy(loader, files);
                }
            }
        }

        /**
         * Walks from the runtime class up through its superclasses, because fields such as
         * pathList may be declared on a base class rather than on the concrete loader. The first
         * match is made accessible and returned.
         */
        private static Field findField(Object instance, String name) throws NoSuchFieldException {
            for (Class clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
                try {
                    Field field = clazz.getDeclaredField(name);
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    return field;
                } catch (NoSuchFieldException e) {
                    // ignore and search next
                }
            }
            throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
        }

        /**
         * Uses the same superclass walk as findField. Parameter types must match the declared
         * signature exactly, which is how callers pick between makeDexElements overloads.
         */
        private static Method findMethod(Object instance, String name, Class<?>... parameterTypes)
                throws NoSuchMethodException {
            for (Class clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
                try {
                    Method method = clazz.getDeclaredMethod(name, parameterTypes);
                    if (!method.isAccessible()) {
                        method.setAccessible(true);
                    }
                    return method;
                } catch (NoSuchMethodException e) {
                    // ignore and search next
                }
            }
            throw new NoSuchMethodException("Method " + name + " with parameters "
                    + Arrays.asList(parameterTypes) + " not found in " + instance.getClass());
        }

        /**
         * Replaces the field with a new array of the original's runtime component type, original
         * entries first and then the extras; the old array is left as it was. Example: two
         * existing elements plus one extra give length 3, with the extra at index 2.
         */
        private static void expandArrayField(Object instance, String fieldName, Object[] extraElements)
                throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            Field jlrField = findField(instance, fieldName);
            Object[] original = (Object[]) jlrField.get(instance);
            Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(),
                    original.length + extraElements.length);
            System.arraycopy(original, 0, combined, 0, original.length);
            System.arraycopy(extraElements, 0, combined, original.length, extraElements.length);
            jlrField.set(instance, combined);
        }

        /**
         * This older loader layout keeps four parallel arrays plus a colon-separated path string,
         * and all five must grow together and stay index-aligned.
         */
        private static class LegacyDexInjector {
            public void injectLegacy(ClassLoader loader, List<File> files) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, IOException {
                int size = files.size();
                Field pathField = findField(loader, "path");
                StringBuilder path = new StringBuilder((String) (pathField.get(loader)));
                String[] dexPaths = new String[size];
                File[] fileArray = new File[size];
                ZipFile[] zips = new ZipFile[size];
                DexFile[] dexs = new DexFile[size];
                ListIterator<File> iterator = files.listIterator();
                while (iterator.hasNext()) {
                    File addition = iterator.next();
                    String wantedAbsolutePath = addition.getAbsolutePath();
                    path.append(':').append(wantedAbsolutePath);
                    // previousIndex, called right after next, is the index of the element just
                    // returned, so each file fills the same slot in all four arrays.
                    int index = iterator.previousIndex();
                    dexPaths[index] = wantedAbsolutePath;
                    fileArray[index] = addition;
                    zips[index] = new ZipFile(addition);
                    // Optimized output is written beside the source as <path>.dex. If opening the
                    // zip or loading the dex throws, the loader is still unchanged, because every
                    // field write comes after this loop.
                    dexs[index] = DexFile.loadDex(wantedAbsolutePath,
                            wantedAbsolutePath + ".dex", 0);
                }
                pathField.set(loader, path.toString());
                expandArrayField(loader, "mPaths", dexPaths);
                expandArrayField(loader, "mFiles", fileArray);
                expandArrayField(loader, "mZips", zips);
                expandArrayField(loader, "mDexs", dexs);
            }
        }

        private static class IcsDexInjector {
            public void injectIcs(ClassLoader loader, List<File> files, File dexInternalStoragePath)
                    throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException,
                    InvocationTargetException, NoSuchMethodException {
                // The private pathList object holds the dexElements array that class lookups walk.
                Field pathListField = findField(loader, "pathList");
                Object dexPathList = pathListField.get(loader);
                ArrayList<File> fileList = new ArrayList<File>(files);
                expandArrayField(dexPathList, "dexElements", invokeMakeDexElements(dexPathList, fileList, dexInternalStoragePath));
            }

            private Object[] invokeMakeDexElements(Object object, ArrayList<File> files, File dexInternalStoragePath)
                    throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
                // Requires the exact (ArrayList, File) signature; a mismatch throws
                // NoSuchMethodException, which reaches injectDexPaths and is printed.
                Method makeDexElements = findMethod(object, "makeDexElements", ArrayList.class, File.class);
                return (Object[]) makeDexElements.invoke(object, files, dexInternalStoragePath);
            }
        }

        private static class KitKatDexInjector {

            /**
             * The platform builder collects per-file IOExceptions into suppressedExceptions
             * instead of throwing them. They are logged and then merged into the path list's own
             * suppressed-exception field.
             */
            public void injectKitKat(ClassLoader loader, List<File> files, File dexOptimizePath)
                    throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException,
                    InvocationTargetException, NoSuchMethodException {
                Field pathListField = findField(loader, "pathList");
                Object dexPathList = pathListField.get(loader);
                ArrayList<IOException> suppressedExceptions = new ArrayList();
                ArrayList<File> fileList = new ArrayList<File>(files);
                expandArrayField(dexPathList, "dexElements", buildDexElements(dexPathList, fileList, dexOptimizePath, suppressedExceptions));
                if (suppressedExceptions.size() > 0) {
                    Iterator<IOException> suppressedExceptionsIterator = suppressedExceptions.iterator();
                    while (suppressedExceptionsIterator.hasNext()) {
                        Log.w("MultiDex", "Exception in makeDexElement", suppressedExceptionsIterator.next());
                    }
                    Field suppressedExceptionsField = findField(dexPathList, "dexElementsSuppressedExceptions");
                    IOException[] dexElementsSuppressedExceptions = (IOException[]) suppressedExceptionsField.get(dexPathList);
                    IOException[] expandedSuppressedExceptions;
                    // A null field simply takes the new exceptions; otherwise the new ones come
                    // first and the existing ones follow. Example: 2 new plus 3 old give 5, with
                    // the old ones at indices 2 to 4.
                    if (dexElementsSuppressedExceptions == null) {
                        expandedSuppressedExceptions = suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                    } else {
                        expandedSuppressedExceptions = new IOException[suppressedExceptions.size()
                                + dexElementsSuppressedExceptions.length];
                        suppressedExceptions.toArray(expandedSuppressedExceptions);
                        System.arraycopy(dexElementsSuppressedExceptions, 0, expandedSuppressedExceptions,
                                suppressedExceptions.size(), dexElementsSuppressedExceptions.length);
                    }
                    suppressedExceptionsField.set(dexPathList, expandedSuppressedExceptions);
                }
            }

            /**
             * Protected so the API 23 subclass can replace only the element-building call while
             * reusing the field handling above.
             */
            protected Object[] buildDexElements(Object object, ArrayList<File> files, File dexInternalStoragePath,
                    ArrayList<IOException> suppressedExceptions)
                    throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
                Method makeDexElements = findMethod(object, "makeDexElements", ArrayList.class, File.class, ArrayList.class);
                return (Object[]) makeDexElements.invoke(object, files, dexInternalStoragePath, suppressedExceptions);
            }
        }

        private static class MarshmallowDexInjector extends KitKatDexInjector {

            @Override
            protected Object[] buildDexElements(Object object, ArrayList<File> files, File dexInternalStoragePath,
                    ArrayList<IOException> suppressedExceptions)
                    throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
                // On this level the builder is makePathElements taking List rather than ArrayList;
                // the parent still appends the returned elements to dexElements.
                Method makeDexElements = findMethod(object, "makePathElements", List.class, File.class, List.class);
                return (Object[]) makeDexElements.invoke(object, files, dexInternalStoragePath, suppressedExceptions);
            }
        }
    }
}
