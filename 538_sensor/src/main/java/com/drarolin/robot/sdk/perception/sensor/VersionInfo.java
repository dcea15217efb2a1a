package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * SDK version
 * version_name : text description of sdk package
 * version_code : integer version
 * version_min : minimum supported version
 */
class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * Taken from the generated BuildConfig so name and code always match the packaged build.
     */
    private static final String version_name = BuildConfig.VERSION_NAME;
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final int version_min = 102;

    /**
     * Returns a new Version object on every call.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
