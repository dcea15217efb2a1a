package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Gets version info of the head locomotion SDK.
 */
class VersionInfo {
    private static final int version_min = 102;
    /**
     * Read from the generated BuildConfig, so the reported code and name change with each build
     * without edits here.
     */
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final String version_name = BuildConfig.VERSION_NAME;

    /**
     * Gets version info of the head locomotion SDK.
     *
     * @return version
     */
    public static Version getVersion() {
        String version_channel = "STABLE";
        Version info = new Version(version_channel, version_name, version_code, version_min);
        return info;
    }
}
