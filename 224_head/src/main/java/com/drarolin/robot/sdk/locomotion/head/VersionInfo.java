/*
 * Builds a Version from four fixed private constants and returns a new instance on every
 * getVersion call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.172";
    /**
     * Holds the same name and code values as the generated build constants.
     */
    private static final int version_code = 6000172;
    private static final int version_min = 102;

    public static Version getVersion() {
        Version v =new Version(version_channel, version_name, version_code, version_min);
        return v;
    }

}
