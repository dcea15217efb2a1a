/*
 * Builds this module's version record from fixed channel, name, code and minimum values, creating
 * a new Version on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * These name and code values match BuildConfig's, so change both files together.
     */
    private static final String version_name = "0.6.746";
    private static final int version_code = 6000746;
    private static final int version_min = 102;

    public static Version getVersion() {
        Version version = new Version(version_channel, version_name, version_code, version_min);
        return version;
    }
}
