package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    //MAJOR|MINOR|PATCH
    //major version, when you make incompatible API changes
    //minor version, when you add functionality in a backwards-compatible manner
    //patch version, when you make backwards-compatible bug fixes
    private static final String version_name = "0.6.102";
    //when you make any SDK release, you should add this value atomically
    private static final int version_code = 6000102;
    //min compatible version
    private static final int version_min  = 102;
    //name your channel
    private static final String version_channel = "STABLE";

    /**
     * Builds a new Version on every call; the name and code here match BuildConfig, so a release
     * must change both files together.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
