/*
 * Supplies this sensor module's release metadata as a Version object, built fresh on every call
 * from fixed channel, name, code and minimum values.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private final static String version_channel = "STABLE";
    private final static String version_name = "0.5.103";
    /**
     * Same literal as BuildConfig.VERSION_CODE; neither reads the other, so a version bump must
     * edit both.
     */
    private final static int version_code = 5000103;
    private final static int version_min = 102;

    public static Version getVersion() {
        return new Version(VersionInfo.version_channel, VersionInfo.version_name, VersionInfo.version_code, VersionInfo.version_min);
    }
}
