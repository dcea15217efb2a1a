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

public class NativeLibraryLoader {
    private static final String TAG = "NativeLibraryLoader";
    private static final String LIB_LOCATION = "/custom_lib/";
    public static void load(Context context) {
        context = context.getApplicationContext();

        ClassLoader classLoader;

        classLoader = context.getClassLoader();
        if(classLoader != null) {
            Logger.i(TAG, "[original] classLoader : " + classLoader.toString());
            while (classLoader.getParent() != null) {
                classLoader = classLoader.getParent();
                Logger.i(TAG, "[original] classLoader : " + classLoader.toString());
            }
        }

        // Packages installed under "/data" get no extraction or class loader change at all; only
        // other code paths continue.
        if (context.getPackageCodePath().startsWith("/data")) {
            return;
        }

        try {
            // The output sits beside the files directory, e.g. a files dir of /x/files gives
            // /x/custom_lib/.
            String output = context.getFilesDir().getParent() + LIB_LOCATION;

            File outputDir=new File(output);
            if(!outputDir.isDirectory()){
                outputDir.mkdirs();
            }
            ZipEntry ze;
            ZipInputStream zin = new ZipInputStream(new FileInputStream(context.getPackageCodePath()));
            try {
                int size;
                byte[] buffer = new byte[32768];
                while ((ze = zin.getNextEntry()) != null) {
                    String entryName = ze.getName();
                    if (!entryName.startsWith("lib/") || !entryName.endsWith(".so")) {
                        continue;
                    }

                    Logger.i(TAG,"unzip entry:" + ze.getName());
                    // The archive entry name is kept as is, e.g. lib/arm64-v8a/libfoo.so, so the
                    // per-ABI subdirectories exist for the ABI lookup below.
                    String path = output + ze.getName();
                    if (ze.isDirectory()) {
                        File  unzipFile = new File(path);
                        if(!unzipFile.isDirectory()){
                            unzipFile.mkdirs();
                        }
                    } else {
                        File  unzipFileParent = new File(path).getParentFile();
                        if(!unzipFileParent.exists()){
                            unzipFileParent.mkdirs();
                        }
                        // The false flag overwrites any copy left by an earlier call; the read
                        // loop stops at -1, the end of the current entry only.
                        FileOutputStream fout = new FileOutputStream(path, false);
                        try {
                            while ((size = zin.read(buffer)) != -1) {
                                fout.write(buffer, 0, size);
                            }
                        } finally {
                            fout.close();
                        }
                    }
                }
            } finally {
                zin.close();
            }

            // pick the library directory matching the device ABI
            File file = new File(output + "lib/" + Build.CPU_ABI);
            // The secondary ABI is tried only when the primary directory is missing; if neither
            // exists, the primary path is still passed on.
            if (!file.isDirectory() && Build.CPU_ABI2.length() > 0) {
                file = new File(output + "lib/" + Build.CPU_ABI2);
            }

            addLibraryPath(context, file.getAbsolutePath());

            // Logging the chain again allows comparison with the earlier log taken before the
            // patch.
            classLoader = context.getClassLoader();
            if(classLoader != null) {
                Logger.i(TAG, "[modified] classLoader : " + classLoader.toString());
                while (classLoader.getParent() != null) {
                    classLoader = classLoader.getParent();
                    Logger.i(TAG, "[modified] classLoader : " + classLoader.toString());
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Unzip exception", e);
        }
    }

    private static void addLibraryPath(Context context, String pathToAdd) throws Exception {
        // These are hidden platform fields, so getDeclaredField throws on a runtime that lacks
        // them, and load's catch logs it.
        Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
        pathListField.setAccessible(true);
        Class DexPathListClass = Class.forName("dalvik.system.DexPathList");
        Field nativeLibraryDirectoriesField = DexPathListClass.getDeclaredField("nativeLibraryDirectories");
        nativeLibraryDirectoriesField.setAccessible(true);
        Object dexPathList = pathListField.get(context.getClassLoader());
        File[] paths = (File[])nativeLibraryDirectoriesField.get(dexPathList);
        // If the directory is already listed, nothing changes, so repeated load calls do not grow
        // the array.
        for(File path : paths){
            if(path.getAbsolutePath().equals(pathToAdd)){
                return;
            }
        }

        // prepend the new directory so it is searched first
        File[] newPaths = new File[paths.length + 1];
        // Example: an existing [A, B] becomes [new, A, B].
        newPaths[0] = new File(pathToAdd);
        for(int i=1;i<paths.length + 1; i++){
            newPaths[i] = paths[i-1];
        }
        // The new array is stored on the same DexPathList instance the loader already holds, so
        // this loader sees it without being replaced.
        nativeLibraryDirectoriesField.set(dexPathList,newPaths);
    }
}
