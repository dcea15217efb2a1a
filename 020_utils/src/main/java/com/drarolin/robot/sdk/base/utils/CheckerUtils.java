/*
 * Decides whether a calling app, or the robot itself, gets elevated SDK access. The static
 * initializer reads system properties through reflection and may mark the build as a test build,
 * which makes both access checks pass at once. hasAdvancedPermission compares the RSA modulus of
 * the caller's signing certificate with a stored modulus and caches granted uid/pid pairs.
 * isAdvancedSDKAuthorized reads an encrypted asset from another installed package, decrypts it
 * with a built-in RSA public key and grants access when the text contains the device serial. A
 * success is cached in a static flag.
 */
package com.drarolin.robot.sdk.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.SparseBooleanArray;

import com.drarolin.robot.sdk.base.log.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.List;

public final class CheckerUtils {

    private static final String TAG = "CheckerUtils";
    private static final String ENG = "eng";

    private static final String RO_SERIALNO = "ro.serialno";
    private static final String RO_BUILD_TYPE = "ro.build.type";
    private static final String RO_BUILD_DISPLAY_ID = "ro.build.display.id";

    /**
     * Keys pack a uid and a pid into one int. Entries are only appended, never removed, so a pair
     * once granted stays granted for the life of the process.
     */
    private static SparseBooleanArray mHighPermissionAppArray = new SparseBooleanArray();

    //modulus of the public key in the system signing certificate, compared with the client app's certificate
    private static final String SYSTEM_APPLICATION_PUBLIC_KEY = "9c780592ac0d5d381cdeaa65ecc8a6006e36480c6d7207b12011be50863aabe2b55d009adf7146d6f2202280c7cd4d7bdb26243b8a806c26b34b137523a49268224904dc01493e7c0acf1a05c874f69b037b60309d9074d24280e16bad2a8734361951eaf72a482d09b204b1875e12ac98c1aa773d6800b9eafde56d58bed8e8da16f9a360099c37a834a6dfedb7b6b44a049e07a269fccf2c5496f2cf36d64df90a3b8d8f34a3baab4cf53371ab27719b3ba58754ad0c53fc14e1db45d51e234fbbe93c9ba4edf9ce54261350ec535607bf69a2ff4aa07db5f7ea200d09a6c1b49e21402f89ed1190893aab5a9180f152e82f85a45753cf5fc19071c5eec827";

    //used to decrypt the authorization file
    private static final String RSA_PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA8NuqdlcBYA41W1xA5pPc\n"
                    + "ibHK51rzkWXWCydMFLyzIBgdiYIETnSHCmZfql8TWMXMDOdSYghRU4X3mPr0vWm9\n"
                    + "yhEOlOwyqsz7g4D/YxQiMFVW/pgG08YTYTif8BRr+0mRzlqeTN4pdTdoc9pVELM9\n"
                    + "1n+6ybi1RHObHWoQ9Qbabe1tc+sWcwB6ey5XVIQ57woUfcwb0oM+6pMRa1JsVYDN\n"
                    + "YxDZnMZcb62NV5nvar3H/RnFBefMEv0KdpmA073smlp6lN8uNKn1NtZGKp6kpt7S\n"
                    + "ppufSZKxe8LbS8OeDXV3PZ6jDhBwf0N0tpvApFHnpfD44dE1kLzsYTyRXN0uvwDs\n"
                    + "lQIDAQAB";

    /**
     * Set only by the static initializer; when true, both hasAdvancedPermission and
     * isAdvancedSDKAuthorized return true without checking anything.
     */
    private static boolean isTestVersion = false;
    /**
     * Read once at class load from ro.serialno and searched for in the decrypted authorization
     * text; null if the property lookup fails.
     */
    private static String adbSn = null;

    static {

        // Each value may be null, because getProperty returns null when any reflection step fails.
        String buildType = getRobotBuildType();
        adbSn = getRobotSerialNumber();
        String version = getRobotOSSerialNumber();

        if (version != null) {
            String[] versionData = version.split("\\.");
            // For a display id such as "a.b.c.T1.e" the split gives five parts and part 3 is "T1",
            // so the build counts as a test build; "a.b.c.TP.e" does not, and an id with four or
            // fewer parts never does.
            if (versionData.length > 4 && versionData[3].contains("T") && !versionData[3].contains("P")) {
                isTestVersion = true;
            }

            // This check sits inside the null check on the display id, so an eng build with no
            // display id is not treated as a test build.
            if (buildType != null && buildType.equals(ENG)) {
                isTestVersion = true;
            }
        }
    }

    /**
     * Throws on an empty name, a null context or a null PackageManager. Returns false when the uid
     * has no packages, and true only when packageName is one of them, since pkgName stays null
     * unless a match is found.
     */
    public static boolean checkPackageName(int uid, String packageName, Context context) {
        if (!isLegal(packageName)) {
            throw new IllegalArgumentException("Package name is illegal");
        }
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null!");
        }
        //     get PackageManager from context
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        if (packageManager == null) {
            throw new IllegalArgumentException("PackageManager can't be null");
        }
        //     get package names from uid, fail if packageName is not among them

        String[] packages = packageManager.getPackagesForUid(uid);
        if (packages == null) {
            return false;
        }
        String pkgName = null;
        for (String pkg : packages) {
            if (packageName.equals(pkg)) {
                pkgName = pkg;
            }
        }

        return isLegal(pkgName);
    }

    /**
     * Only null and the empty string fail; a name of spaces passes.
     */
    public static boolean isLegal(String str) {
        return str != null && str.length() != 0;
    }

    public static String getRobotOSSerialNumber() {
        return (String) getProperty(RO_BUILD_DISPLAY_ID);
    }

    /**
     * Checks run cheapest first: test build or system uid, then the cache, and only then the
     * package lookup and certificate parsing.
     */
    public static boolean hasAdvancedPermission(Context context, int uid, int pid) {
        if (isTestVersion || uid == Process.SYSTEM_UID) {
            return true;
        }

        // For example uid 10050 and pid 1234 give 10050 * 65536 + 1234 = 658638034.
        final int key = (uid << 16) + pid;
        if (mHighPermissionAppArray.indexOfKey(key) >= 0) {
            return true;
        }

        // When several packages share the uid, only the first one returned is checked.
        String[] clientPackages = context.getPackageManager().getPackagesForUid(uid);
        if (clientPackages == null || clientPackages.length == 0 || !isLegal(clientPackages[0])) {
            Logger.w(TAG, "Can not acquire app's package name.");
            return false;
        }
        String clientPackageName = clientPackages[0];

        byte[] sign = getSign(context, clientPackageName);
        if (sign == null) {
            Logger.w(TAG, "Can not acquire app's sign data.");
            return false;
        }

        String publicKey = getPublicKey(sign);
        if (publicKey == null) {
            Logger.w(TAG, "Can not acquire app's public key.");
            return false;
        }

        // The match is exact string equality on the modulus text produced by getPublicKey.
        if (publicKey.equals(SYSTEM_APPLICATION_PUBLIC_KEY)) {
            // Only grants are cached; a refused caller goes through the full lookup again on every
            // call.
            mHighPermissionAppArray.append(key, true);
            return true;
        } else {
            Logger.w(TAG, "Your application has no advanced permission.");
            return false;
        }

    }

    /**
     * Returns the name of the last running process whose pid matches, the empty string when none
     * does, or null if reading an entry throws.
     */
    private static String getAppName(Context context, int pid) {
        String processName = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List infoList = am.getRunningAppProcesses();
        for (Object processObj : infoList) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) processObj;
            try {
                if (info.pid == pid) {
                    processName = info.processName;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return processName;
    }

    /**
     * Scans every installed package with its signatures and returns the encoded first signature of
     * the one named; null when no package has that name.
     */
    public static byte[] getSign(Context context, String appPackageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo info : apps) {
            String packageName = info.packageName;
            if (packageName.equals(appPackageName)) {
                return info.signatures[0].toByteArray();
            }
        }
        return null;
    }

    /**
     * Same scan as the other overload, but for the context's own package.
     */
    public static byte[] getSign(Context context) {
        String appPackageName = context.getApplicationInfo().packageName;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo info : apps) {
            String packageName = info.packageName;
            if (packageName.equals(appPackageName)) {
                return info.signatures[0].toByteArray();
            }
        }
        return null;
    }

    /**
     * Parses the signature bytes as an X.509 certificate and returns the text between "modulus="
     * and the first comma in the RSA key's toString output; non-RSA keys and certificate parse
     * errors give null.
     */
    public static String getPublicKey(byte[] signature) {
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            if (!(cert.getPublicKey() instanceof RSAPublicKey)) {
                return null;
            }
            String publicKey = cert.getPublicKey().toString();
            publicKey = publicKey.substring(
                    publicKey.indexOf("modulus=") + "modulus=".length(), publicKey.indexOf(","));
            return publicKey;
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return null;
    }

    //is advanced authorized?
    private static String encrypt = null;

    /**
     * Only ever set to true, so once authorized the asset is not read again in this process.
     */
    private static boolean isAdvancedSDKAuthorized = false;

    public static boolean isAdvancedSDKAuthorized(Context context) {
        if (isTestVersion || isAdvancedSDKAuthorized) {
            return true;
        }
        boolean exception = false;
        InputStream in = null;
        try {
            int authorization_flag = 2;
            // Fails if that package is not installed; the exception is caught and the method
            // returns false.
            Context ctx = context.createPackageContext("com.drarolin.robot.util.authorization", authorization_flag);
            in = ctx.getAssets().open("encrypt.txt");
            encrypt = getFileText(in);
        } catch (Exception e) {
            exception = true;
            Logger.e(TAG, "read assets exception", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                exception = true;
                Logger.e(TAG, "input stream close exception", e);
            }
        }

        // Any failure while reading or closing the asset ends the check here, before decryption is
        // tried.
        if (exception) {
            return false;
        }

        try {
            RSAPublicKey pk = RSA.loadPublicKey(RSA_PUBLIC_KEY);
            // Access requires the decrypted text to contain the serial as a substring; decryption
            // errors fall through to the failure path below, and failures are not cached.
            String content = RSA.decryptByPublicKey(encrypt, pk);
            if (adbSn != null && content != null && content.contains(adbSn)) {
                Logger.e(TAG, "authorized");
                isAdvancedSDKAuthorized = true;
                return true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "isAdvancedSDKAuthorized", e);
        }

        Logger.e(TAG, "authorization failed");
        return false;
    }

    /**
     * Joins all lines with no separators, so "ab\ncd" becomes "abcd". Returns null on an
     * IOException or a null stream; other exceptions propagate to the caller.
     */
    static String getFileText(InputStream in) throws Exception {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(in));

            StringBuilder sb = new StringBuilder();
            String readLine;
            while ((readLine = br.readLine()) != null) {
                sb.append(readLine);
            }
            return sb.toString();
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;

    }

    private static String getRobotSerialNumber() {
        return (String) getProperty(RO_SERIALNO);
    }

    private static String getRobotBuildType() {
        return (String) getProperty(RO_BUILD_TYPE);
    }

    /**
     * Looks up the hidden SystemProperties.get(String) through reflection. A failure at any stage
     * is printed and skips the later stages, so the result is null; otherwise it is whatever get
     * returns.
     */
    private static Object getProperty(String propertyName) {
        Class properties = null;
        try {
            properties = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Method get = null;
        try {
            if (properties != null) {
                get = properties.getMethod("get", new Class[]{String.class});
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        Object propValue = null;
        try {
            if (get != null) {
                propValue = get.invoke(null, propertyName);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return propValue;
    }
}
