/*
 * Holds build version constants as implicitly static final interface fields.
 */
package com.drarolin.robot.mobile.sdk.connectivity;

interface VersionInfo {
    String version_name = "0.5.73";
    int version_code = 5000073;
    int version_min = 500000;

    String version_channel = "STABLE";
}
