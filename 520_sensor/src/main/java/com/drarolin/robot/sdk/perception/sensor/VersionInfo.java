/*
 * Wraps the build's version code and name from BuildConfig, together with a fixed "STABLE" channel
 * and the value 102, into one Version object for this module.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    /**
     * The version integer.
     */
    private static final int version_code = BuildConfig.VERSION_CODE;

    /**
     * The version name.
     */
    private static final String version_name = BuildConfig.VERSION_NAME;

    /**
     * The version channel.
     */
    private static final String version_channel = "STABLE";

    /**
     * The minimum version code.
     */
    private static final int version_min= 102;

    /**
     * Creates a new Version on every call, passing channel, name, code, then version_min in that
     * order.
     */
    public static Version getVersion() {
        return new Version(version_channel,
                version_name,
                version_code,
                version_min);
    }

}
