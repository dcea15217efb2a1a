package com.drarolin.robot.sdk.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class CheckerUtils {

    /**
     * Checks whether the given package name belongs to the given uid.
     *
     * @param clientUid       clientUid
     * @param packageName     packageName
     * @param applicationContext applicationContext
     * @return true if the package name is one of the packages of the uid
     * @throws IllegalArgumentException if the package name is empty or the context or its PackageManager is null
     */
    public static boolean checkPackageName(int clientUid, String packageName, Context applicationContext) {
        // The name is checked before the context, so a bad name throws first.
        if (!isLegal(packageName)) {
            throw new IllegalArgumentException("Package name is illegal");
        }

        if (applicationContext == null) {
            throw new IllegalArgumentException("Context can't be null!");
        }

        PackageManager packageManager = applicationContext.getApplicationContext().getPackageManager();
        if (packageManager == null) {
            throw new IllegalArgumentException("PackageManager can't be null");
        }

        String[] packages = packageManager.getPackagesForUid(clientUid);
        // An unknown uid gives no package list; that counts as a mismatch rather than an error.
        if (packages == null) {
            return false;
        }
        String pkg = null;

        for (String s : packages) {
            if (packageName.equals(s)) {
                pkg = s;
            }
        }

        // pkg stays null unless some entry equals packageName, so this is true only on a match.
        return isLegal(pkg);
    }

    /**
     * Only null and "" are rejected; a blank string such as " " passes.
     */
    public static boolean isLegal(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }

        return true;
    }
}
