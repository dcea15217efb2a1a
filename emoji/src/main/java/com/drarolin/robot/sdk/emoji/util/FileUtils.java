package com.drarolin.robot.sdk.emoji.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Finds the behavior files (sounds, GIFs) on the robot's external storage.
 */
public class FileUtils {

    /**
     * @return the path of the external storage (the sdcard)
     */
    public static String getSdcardDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * @param dir  the directory under the sdcard, e.g. "/behavior/sound"
     * @param name the file name
     * @return the path of the file, or null when there is no such file
     */
    public static String getSourcePath(String dir, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File file = new File(getSdcardDir() + dir, name);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /**
     * @return true when the directory exists or could be made
     */
    public static boolean isDirExistOrMkdir(String dir) {
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }
}
