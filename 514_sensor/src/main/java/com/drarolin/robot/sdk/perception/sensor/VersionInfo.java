/*
 * Supplies this module's fixed version details (channel, name, code and minimum) as a new Version
 * object on each getVersion call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    // Version information of the current module.
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.98";
    /**
     * Equals BuildConfig's VERSION_CODE, just as version_name equals its VERSION_NAME.
     */
    private static final int version_code = 600098;
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
