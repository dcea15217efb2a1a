/*
 * Supplies this module's version record by building a Version from fixed channel, name, code and
 * minimum values on every call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    /**
     * These code and name values match those in BuildConfig, so change both files together.
     */
    private static final int version_code = 6000486;
    private static final int version_min = 102;
    private static final String version_name = "0.6.486";
    private static final String version_channel = "STABLE";

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
