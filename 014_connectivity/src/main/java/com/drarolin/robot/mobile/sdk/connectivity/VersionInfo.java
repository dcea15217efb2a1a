/*
 * Package-private build version constants; interface fields are implicitly public, static and
 * final.
 */
package com.drarolin.robot.mobile.sdk.connectivity;

interface VersionInfo {
    int version_code = 5000082;
    int version_min = 500000;
    String version_name = "0.5.82";
    String version_channel = "STABLE";
}
