/*
 * Supplies this module's version as a Version built from fixed constants.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_name = "0.6.330";
    private static final int version_code = 6000330;
    private static final String version_channel = "STABLE";
    private static final int version_min = 102;

    /**
     * get this version
     * @return version
     */
    public static Version getVersion(){
        // Each call creates a new Version, passing channel first, then name, code and minimum.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
