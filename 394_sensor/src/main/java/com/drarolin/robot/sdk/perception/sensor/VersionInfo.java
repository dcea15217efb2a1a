/*
 * Supplies this module's version as a Version object, built anew from four fixed constants on each
 * getVersion call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_name = "0.6.848";
    private static final String version_channel = "STABLE";
    /**
     * Equal to BuildConfig.VERSION_CODE, though neither constant refers to the other.
     */
    private static final int version_code = 6000848;
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
