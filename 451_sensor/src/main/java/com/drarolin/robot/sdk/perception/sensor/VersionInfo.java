/*
 * Supplies this sensor module's version details as one Version object built from four fixed
 * constants.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel =
        
        "STABLE";
    /**
     * Holds the same values as BuildConfig's VERSION_NAME and VERSION_CODE, kept separately.
     */
    private static final String version_name =
        
        "0.6.260";
    private static final int version_code =
        
        6000260;
    private static final int version_min =
        
        102;

    /**
     * Returns a new Version on each call, passing channel, name, code and minimum in that order.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
