/*
 * Supplies this module's version as a Version built from fixed channel, name, code and minimum
 * values.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_name = "0.6.836";
    private static final String version_channel = "STABLE";
    private static final int version_code = 6000836;
    private static final int version_min = 102;

    /**
     * Returns a new Version on each call; the code 6000836 matches BuildConfig.VERSION_CODE.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
