/*
 * Supplies a fixed release identity as a Version, built from constant channel, name, code and
 * minimum values.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private final static String version_channel = "STABLE";

    private final static String version_name = "0.6.867";

    private final static int version_code = 6000867;

    private final static int version_min = 102;

    public static Version getVersion() {
        // Each call constructs a new Version instance rather than returning a shared one.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
