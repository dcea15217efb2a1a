/*
 * Constants that getVersion in RobotMessageRouter packs into this client's Version.
 */
package com.drarolin.robot.sdk.connectivity;

/**
 * Hold the version info;
 */
interface VersionInfo {
    String version_channel     = "STABLE";
    String version_name        = "0.5.49";
    int    version_code        = 5000049;
    int version_min = 500000;
}
