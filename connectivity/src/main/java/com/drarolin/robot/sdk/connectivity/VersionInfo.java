package com.drarolin.robot.sdk.connectivity;

/**
 * Version information of this library.
 */
interface VersionInfo {
    /**
     * Read by RobotMessageRouter.getVersion for the service version check.
     */
    String version_channel = "STABLE";
    String version_name = "0.5.93";
    int version_code = 5000093;
    int version_min = 500000;
}
