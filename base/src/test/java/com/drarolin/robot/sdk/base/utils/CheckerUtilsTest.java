/*
 * Robolectric test of CheckerUtils. checkPackageName accepts a package only for a uid the package
 * manager lists it under. hasAdvancedPermission refuses an app not signed with the system key and
 * a pid with no running process, but accepts uid 1000.
 */
package com.drarolin.robot.sdk.base.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Base64;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckerUtilsTest {

    /** a self-signed certificate made for this test: not the system key */
    private static final String APP_CERT = "MIICBDCCAW2gAwIBAgIURDDCTRzSRXxvVMpboLhEqDRmf9QwDQYJKoZIhvcNAQELBQAwEzERMA8GA1UEAwwIdGVzdCBhcHAwIBcNMjYxMjE2MDM0MjAxWhgPMjEyNjExMjIwMzQyMDFaMBMxETAPBgNVBAMMCHRlc3QgYXBwMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC1kXQ2QUBWQemXwaUb9xwrIsf8tciRGC5g1by1ZsGvWScJglH8zgCFOQn4OL1JZDhTuuhYEt2cscSkgdjWqeWSq8eNygHfhMjBiu400Dc03PFoDgAJmd5gz92j4HknjD4Vc+kvZK1zC+89yENiuwtEdRASas7NXnlHoJ9QwRhgEQIDAQABo1MwUTAdBgNVHQ4EFgQUqip7kiFp35cneXYX9Yirpdm/jLUwHwYDVR0jBBgwFoAUqip7kiFp35cneXYX9Yirpdm/jLUwDwYDVR0TAQH/BAUwAwEB/zANBgkqhkiG9w0BAQsFAAOBgQAyx43dEsMhK79UpcEVRjUvbxBwvEWbfywIb38fOGBpzrpWqEDeKrrAzdXJrXJEfVESHlM9w8Gk4hwK68AinjC05yNfA/R07Id1MfRPvfZ3cEYT11TU91N555LgfGefznrQmGbuLVmkeGR2ErAkGgsNRDvm4ew5eZae52588dCxAQ==";
    /**
     * The package, uid and pid only need to match what the shadows below are given.
     */
    private static final String CLIENT = "com.example.client";
    private static final int UID = 10123;
    private static final int PID = 4321;

    @Test
    public void callerMustOwnItsPackageAndBeSignedWithTheSystemKey() {
        Application app = RuntimeEnvironment.getApplication();
        // Tells the shadow package manager that this uid owns CLIENT. checkPackageName compares
        // against that list.
        shadowOf(app.getPackageManager()).setPackagesForUid(UID, CLIENT);
        assertTrue(CheckerUtils.checkPackageName(UID, CLIENT, app));
        assertFalse(CheckerUtils.checkPackageName(UID, "com.example.other", app));
        assertFalse(CheckerUtils.checkPackageName(UID + 1, CLIENT, app));
        // An empty package name is rejected with an exception rather than a false result.
        assertThrows(IllegalArgumentException.class, () -> CheckerUtils.checkPackageName(UID, "", app));

        PackageInfo info = new PackageInfo();
        info.packageName = CLIENT;
        info.signatures = new Signature[]{new Signature(Base64.getDecoder().decode(APP_CERT))};
        shadowOf(app.getPackageManager()).installPackage(info);
        // Listing this process ties PID to CLIENT. With PID + 1, no running app matches and the
        // check fails.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(CLIENT, PID, null);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));

        assertFalse("an app not signed with the system key is refused", CheckerUtils.hasAdvancedPermission(app, UID, PID));
        // get(0) holds only while nothing earlier in this test logs under the CheckerUtils tag. A
        // log added to checkPackageName would break this line.
        assertEquals("Your application has no advanced permission.", ShadowLog.getLogsForTag("CheckerUtils").get(0).msg);
        assertFalse("a pid of no running app is refused", CheckerUtils.hasAdvancedPermission(app, UID, PID + 1));
        // Uid 1000 passes with the same pid whose app was refused above, so that uid is accepted
        // regardless of the signature.
        assertTrue("the system uid has the permission", CheckerUtils.hasAdvancedPermission(app, 1000, PID));
    }
}
