/*
 * Reports this module's version by building a Version from fixed constants, passed as channel,
 * name, code and minimum.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    /**
     * Returns a new Version instance on each call.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }

    private static final int version_code = 6000420;
    private static final String version_name = "0.6.420";
    private static final int version_min = 102;
    private static final String version_channel = "STABLE";

}
