package com.drarolin.robot.sdk.base.classloader;

import android.content.Context;
import android.os.Build;

import com.drarolin.robot.sdk.base.log.Logger;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Load lib in apk
 */
public class NativeLibraryLoader {
    private static final String TAG = "NativeLibraryLoader";
    /**
     * Resolved against the parent of getFilesDir(), so extracted libraries land beside the app's
     * files folder, not inside it.
     */
    private static final String LIB_LOCATION = "/custom_lib/";

    /**
     * Set at the end of every load() that gets past the /data check, even when extraction failed,
     * so a failed extraction is not retried in this process.
     */
    private static boolean isLoaded = false;

    /**
     * Load lib in apk
     *
     * @param context application context
     */
    public static void load(Context context) {
        if (isLoaded) {
            // prevent load duplicated
            return;
        }

        ClassLoader classLoader = context.getClassLoader();
        if (classLoader != null) {
            // Logs the whole parent chain up to the root loader so it can be compared with the
            // "[modified]" chain logged after the path is added.
            Logger.i(TAG, "[original] classLoader : " + classLoader.toString());
            while (classLoader.getParent() != null) {
                classLoader = classLoader.getParent();
                Logger.i(TAG, "[original] classLoader : " + classLoader.toString());
            }
        }

        // Returns before isLoaded is set, so for apps under /data every call walks and logs the
        // loader chain again and returns here.
        if (context.getPackageCodePath().startsWith("/data")) {
            // apps installed under /data are skipped
            return;
        }

        try {
            // create lib location in apk file folder
            String libLocation = context.getFilesDir().getParent() + LIB_LOCATION;
            File libFolder = new File(libLocation);
            if (!libFolder.isDirectory()) {
                libFolder.mkdirs();
            }

            ZipInputStream zin = new ZipInputStream(new FileInputStream(context.getPackageCodePath()));

            try {
                // One 32 KiB buffer is reused for every extracted entry.
                byte[] buffer = new byte[32 * 1024];

                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    String entryName = ze.getName();

                    // only unzip lib/*.so
                    if (entryName.startsWith("lib/") && entryName.endsWith(".so")) {
                        Logger.i(TAG, "unzip entry:" + ze.getName());

                        // The entry name keeps its "lib/" prefix, e.g. "lib/arm64-v8a/libfoo.so"
                        // becomes ".../custom_lib/lib/arm64-v8a/libfoo.so".
                        String unzipFilePath = libLocation + ze.getName();
                        if (ze.isDirectory()) {
                            File unzipFile = new File(unzipFilePath);
                            if (!unzipFile.isDirectory()) {
                                unzipFile.mkdirs();
                            }
                            continue;
                        } else {
                            File unzipFilePathParent = new File(unzipFilePath).getParentFile();
                            if (!unzipFilePathParent.exists()) {
                                unzipFilePathParent.mkdirs();
                            }

                            // append is false, so a library left by an earlier run is overwritten,
                            // not extended.
                            FileOutputStream fout = new FileOutputStream(unzipFilePath, false);
                            try {
                                for (int c = zin.read(buffer); c != -1; c = zin.read(buffer)) {
                                    fout.write(buffer, 0, c);
                                }
                            } finally {
                                fout.close();
                            }
                        }
                    }
                }
            } finally {
                zin.close();
            }

            // get unzipped lib location, preferring the folder of an ABI the device supports
            File unzippedLibFolder = findAbiFolder(new File(libLocation, "lib"));
            if (unzippedLibFolder == null) {
                unzippedLibFolder = new File(libLocation);
                // Descends through the first listed entry at each level until it reaches a file;
                // that file's parent becomes the library folder.
                while (unzippedLibFolder.isDirectory()) {
                    unzippedLibFolder = unzippedLibFolder.listFiles()[0];
                }
                unzippedLibFolder = unzippedLibFolder.getParentFile();
            }

            // add lib folder path
            addLibraryPath(context, unzippedLibFolder.getAbsolutePath());

            classLoader = context.getClassLoader();
            if (classLoader != null) {
                Logger.i(TAG, "[modified] classLoader : " + classLoader.toString());
                while (classLoader.getParent() != null) {
                    classLoader = classLoader.getParent();
                    Logger.i(TAG, "[modified] classLoader : " + classLoader.toString());
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Unzip exception", e);
        }

        // Reached after the catch too, so any exception above still marks loading as done.
        isLoaded = true;
    }

    /**
     * Find the extracted folder of the first ABI supported by the device, in preference order
     *
     * @param libRoot folder holding the extracted ABI folders
     * @return matching ABI folder, or null if none exists
     */
    private static File findAbiFolder(File libRoot) {
        String[] abis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? Build.SUPPORTED_ABIS : new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        for (String abi : abis) {
            if (abi != null && abi.length() > 0 && new File(libRoot, abi).isDirectory()) {
                return new File(libRoot, abi);
            }
        }
        return null;
    }

    /**
     * Add lib path to this java vm
     *
     * @param context   application context
     * @param pathToAdd lib path to add
     * @throws Exception reflection exception
     */
    private static void addLibraryPath(Context context, String pathToAdd) throws Exception {
        // The context's class loader must be a BaseDexClassLoader; any reflection or cast failure
        // propagates to load(), which logs it.
        final Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
        pathListField.setAccessible(true);
        final Class DexPathListClass = Class.forName("dalvik.system.DexPathList");
        final Field nativeLibraryDirectoriesField = DexPathListClass.getDeclaredField("nativeLibraryDirectories");
        nativeLibraryDirectoriesField.setAccessible(true);

        final Object dexPathList = pathListField.get(context.getClassLoader());
        final File[] paths = (File[]) nativeLibraryDirectoriesField.get(dexPathList);

        // Paths are compared as absolute strings, so a second call with the same folder leaves the
        // list unchanged.
        for (File path : paths) {
            if (path.getAbsolutePath().equals(pathToAdd)) {
                // lib path already in.
                return;
            }
        }

        // create a new array, set first then copy the old paths
        final File[] newPaths = new File[paths.length + 1];
        // The new folder goes first, so its libraries are found before those in the app's existing
        // native directories.
        newPaths[0] = new File(pathToAdd);
        for (int i = 1; i < paths.length + 1; i++) {
            newPaths[i] = paths[i - 1];
        }

        // replace paths
        nativeLibraryDirectoriesField.set(dexPathList, newPaths);
    }
}
