/*
 * Supplies this module's version record, built from fixed channel, name, code and minimum values.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private final static String version_channel = "STABLE";

    private final static String version_name = "0.6.348";

    private final static int version_code = 6000348;

    private final static int version_min = 102;



    public static Version getVersion() {
        // Each call creates a new Version, so callers never share one instance.
        Version version = new Version(version_channel, version_name, version_code, version_min);
        return version;
    }
}
