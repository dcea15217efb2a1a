/*
 * Holds fixed release metadata for this sensor module and returns it as a new Version on each
 * call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

@SuppressWarnings("unused")
class VersionInfo {
    private final static String version_channel = "STABLE";
    /**
     * Matches BuildConfig.VERSION_NAME and VERSION_CODE, so change both files together.
     */
    private final static String version_name = "0.6.95";
    private final static int version_code = 600095;
    private final static int version_min = 102;

    //generate version name and code to Version bean
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code,version_min);
    }
}
