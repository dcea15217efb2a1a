package com.drarolin.robot.sdk.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.SparseBooleanArray;

import com.drarolin.robot.sdk.base.log.Logger;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Iterator;
import java.util.List;

/**
 *
 * 核查工具类
 * <p>
 * 校验包名并且获取机器人的序列号
 * <p>Verify package name and get robots serial number</p>
 */
public final class CheckerUtils {
    private static final String TAG = "CheckerUtils";

    /**
     * 校验包名是否存在
     *
     * @param uid         the package's uid
     * @param packageName 包名/package name
     * @param context     上下文/Context
     * @return true if package name exist
     */
    public static boolean checkPackageName(int uid, String packageName, Context context) {
        if (!isLegal(packageName)) {
            throw new IllegalArgumentException("Package name is illegal");
        }

        if (context == null) {
            throw new IllegalArgumentException("Context can't be null!");
        }

        Context ctx = context.getApplicationContext();
        PackageManager pm = ctx.getPackageManager();
        if (pm == null) {
            throw new IllegalArgumentException("PackageManager can't be null");
        }

        String[] packagesForUid = pm.getPackagesForUid(uid);
        if (packagesForUid == null) {
            return false;
        } else {
            String caller = null;
            for (String pkg : packagesForUid) {
                if (packageName.equals(pkg)) {
                    caller = pkg;
                }
            }
            if (isLegal(caller)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 检查包名是否合法
     * check package name is valid or not
     *
     * @param value 包名/package name
     * @return 合法返回true, 非法返回false
     * return true if this package is valid
     * return false if is not
     */
    public static boolean isLegal(String value) {
        if (value == null || value.length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 获取机器人机身序列号
     * get robot os with serial number
     * @return the serial string when got it from system properties
     * return null if can't get any with reflect
     */
    public static String getRobotOSSerialNumber() {
        Class<?> systemProperty;
        try {
            systemProperty = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            return null;
        }

        // get method
        Method get = null;
        try {
            if (systemProperty != null) {
                get = systemProperty.getMethod("get", String.class);
            }
        } catch (NoSuchMethodException e) {
            return null;
        }

        // get robot serial number
        Object serialNumber = null;
        try {
            if (get != null) {
                serialNumber = get.invoke(null, "ro.build.display.id");
            }
        } catch (IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e) {
            return null;
        }

        return (String) serialNumber;
    }

    private static SparseBooleanArray mHighPermissionAppArray = new SparseBooleanArray();
    private static final String SYSTEM_APPLICATION_PUBLIC_KEY =
            "9c780592ac0d5d381cdeaa65ecc8a6006e36480c6d7207b12011be50863aabe2b"
                    + "55d009adf7146d6f2202280c7cd4d7bdb26243b8a806c26b34b137523a49268224904dc01493e7c0acf1a"
                    + "05c874f69b037b60309d9074d24280e16bad2a8734361951eaf72a482d09b204b1875e12ac98c1aa773d"
                    + "6800b9eafde56d58bed8e8da16f9a360099c37a834a6dfedb7b6b44a049e07a269fc"
                    + "cf2c5496f2cf36d64df90a3b8d8f34a3baab4cf53371ab27719b3ba58754ad0c53"
                    + "fc14e1db45d51e234fbbe93c9ba4edf9ce54261350ec535607bf69a2ff4aa07db5f"
                    + "7ea200d09a6c1b49e21402f89ed1190893aab5a9180f152e82f85a45753cf5fc19071"
                    + "c5eec827";

    private static boolean isTestVersion = false;
    static {
        String sn = getRobotOSSerialNumber();
        if (sn != null) {
            String[] ret = sn.split("\\.");
            if (ret.length > 4) {
                String type = ret[3];
                if (type.contains("T") && !type.contains("P")) {
                    isTestVersion = true;
                }
            }
        }
    }

    /**
     *
     * 检查程序是否调用了系统权限的接口
     * Check whether the program calls the interface of the system permission
     *
     * @param context 上下文
     * @param uid the package's uid
     * @param pid 进程id /process ID
     *
     * @return true 表明是高权限app/indicates that it is a high privileged app
     * false 表明不是高权限app/indicates that it is not
     */
    public static boolean hasAdvancedPermission(Context context, int uid, int pid) {
        if (isTestVersion == true || uid == 1000) {//测试版或系统版，默认拥有权限
            return true;
        }

        int index = (uid << 16) + pid;
        if (mHighPermissionAppArray.indexOfKey(index) >= 0)
            return true;

        String clientPackageName = getAppName(context, pid);
        if (clientPackageName == null) {
            Logger.w(TAG, "Can not acquire app's package name.");
            return false;
        }

        if (!isLegal(clientPackageName) || !checkPackageName(uid, clientPackageName, context)) {
            Logger.w(TAG, "App's package name does not belong to its uid.");
            return false;
        }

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

        if (publicKey.equals(SYSTEM_APPLICATION_PUBLIC_KEY)) {
            mHighPermissionAppArray.append(index, true);
            return true;
        } else {
            Logger.w(TAG, "Your application has no advanced permission.");
            return false;
        }
    }

    private static String getAppName(Context context, int pid) {
        String processName = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = ((ActivityManager.RunningAppProcessInfo) (i.next()));
            try {
                if (info.pid == pid) {
                    processName = info.processName;
                }
            } catch (Exception e) {
                return null;
            }
        }
        if (processName.indexOf(':') > 0) {
            processName = processName.substring(0, processName.indexOf(':'));
        }
        return processName;
    }

    /**
     * 通过包名获取签名
     * get sign by package name
     * @param context the context
     * @param appPackageName the package
     * @return the sign byte array data
     * return the null if can't get any from system, like packageName not exist
     */
    public static byte[] getSign(Context context, String appPackageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> apps = pm.getInstalledPackages(
                PackageManager.GET_SIGNATURES);

        for (PackageInfo info : apps) {
            String packageName = info.packageName;
            if (packageName.equals(appPackageName)) {
                return info.signatures[0].toByteArray();
            }
        }

        return null;
    }

    /**
     * 获取分配给程序的签名
     * get sign data used by this application itself
     *
     * @param context the context
     * @return the sign byte array data
     * return the null if can't get any from system, like packageName not exist
     */
    public static byte[] getSign(Context context) {
        String appPackageName = context.getApplicationInfo().packageName;
        PackageManager pm = context.getPackageManager();

        List<PackageInfo> apps = pm.getInstalledPackages(
                PackageManager.GET_SIGNATURES);

        for (PackageInfo info : apps) {
            String packageName = info.packageName;
            if (packageName.equals(appPackageName)) {
                return info.signatures[0].toByteArray();
            }
        }

        return null;
    }

    /**
     * 通过签名获取公钥
     * get public key by sign data
     * <p>return the null public key if can't get from this InputStream </p>
     *
     * @param signature the sign data
     * @return the public key
     */
    public static String getPublicKey(byte[] signature) {
        CertificateFactory certFactory = null;
        try {
            certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            if (!(cert.getPublicKey() instanceof RSAPublicKey)) {
                return null;
            }
            String publicKey = cert.getPublicKey().toString();
            publicKey = publicKey.substring(publicKey.indexOf("modulus=") + 8, publicKey.indexOf(","));
            return publicKey;
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return null;
    }
}
