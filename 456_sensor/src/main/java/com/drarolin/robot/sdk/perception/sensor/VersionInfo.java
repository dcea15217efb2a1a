package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/** This class is used to get version of modules.
 * @hide
 */
class VersionInfo {
    private final static String version_channel = "STABLE";
    /**
     * These match BuildConfig.VERSION_NAME and VERSION_CODE, so change both files together.
     */
    private final static String version_name = "0.6.47";
    private final static int version_code = 600047;
    private final static int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
