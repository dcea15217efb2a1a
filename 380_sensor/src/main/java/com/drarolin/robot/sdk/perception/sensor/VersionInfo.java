/*
 * Reports the sensor package's version as a Version object built from four fixed constants.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    final private static String version_channel = "STABLE";
    final private static String version_name = "0.6.912";
    /**
     * Matches BuildConfig.VERSION_CODE, so change both together.
     */
    final private static int version_code = 6000912;
    final private static int version_min = 102;
    public static Version getVersion() {
        // Builds a new Version on every call, passing channel, name, code and minimum in that
        // order.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
