/*
 * Supplies this module's version by building a Version from fixed channel, name, code and minimum
 * values.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * Name and code match BuildConfig's VERSION_NAME and VERSION_CODE, so keep both in step.
     */
    private static final String version_name = "0.6.55";
    private static final int version_code = 600055;
    private static final int version_min = 102;

    public static Version getVersion(){
        return new Version(VersionInfo.version_channel, VersionInfo.version_name, VersionInfo.version_code, VersionInfo.version_min);
    }

}
