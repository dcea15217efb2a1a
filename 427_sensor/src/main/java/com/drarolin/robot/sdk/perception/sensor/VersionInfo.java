/*
 * Supplies this module's version details by packing fixed channel, name, code and minimum values
 * into a new Version object on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.379";
    /**
     * Same value as BuildConfig.VERSION_CODE, just as version_name matches VERSION_NAME.
     */
    private static final int version_code = 6000379;
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
