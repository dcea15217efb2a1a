/*
 * Builds the head module's version record from four constant fields, creating a new Version object
 * on each getVersion call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private final static String version_channel = "STABLE";

    private final static String version_name = "0.6.735";

    private final static int version_code = 6000735;

    private final static int version_min = 102;

    public static Version getVersion() {
        // Arguments are passed in the order channel, name, code, minimum.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
