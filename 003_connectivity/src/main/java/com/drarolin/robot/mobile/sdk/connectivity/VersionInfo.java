/*
 * Fixed version name, channel and codes for this connectivity module.
 */
package com.drarolin.robot.mobile.sdk.connectivity;

interface VersionInfo {
    String version_name = "0.5.9";

    String version_channel = "EXPERIMENT";

    int version_code = 500009;

    int version_min = 500009;
}
