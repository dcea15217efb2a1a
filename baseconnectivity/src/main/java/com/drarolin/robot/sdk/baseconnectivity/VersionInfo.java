/*
 * Package-private constants for this module's build version, channel and minimum version.
 */
package com.drarolin.robot.sdk.baseconnectivity;

interface VersionInfo {
    String version_name = "privatebuild.dev:5567db9";
    int version_code = 500000;
    String version_channel = "EXPERIMENT";
    int version_min = 500000;
}
