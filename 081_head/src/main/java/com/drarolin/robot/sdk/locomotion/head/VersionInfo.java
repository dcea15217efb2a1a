/*
 * Supplies the module's version as a Version built from fixed constants whose name and code match
 * BuildConfig.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final int version_min = 102;
    private static final String version_name = "0.6.277";
    private static final String version_channel = "STABLE";
    private static final int version_code = 6000277;

    public static Version getVersion() {
        // Each call builds a new Version, passing channel, name, code, then version_min.
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
