package com.drarolin.robot.sdk.vision;

/**
 * Vision API version info.the android style way to make a version name
 * like this: 2.0.232.<br>
 * here: 232 can be defined as a version_code but that's not enough for
 * large scale development so we use the style as above. "Star.Moon.Sun"<br>
 * star: a number limit the compatibility of the api.we recommend that the
 * {@code #version_min} shall updated and the {@code #version_code} must be
 * the same number when {@code #version_min} updated.<br>
 * moon: a number for big feature update.<br>
 * sun: a number for small update or bug fix. <br>
 *
 */

public interface VersionInfo {
    /**
     * update when api break compatibility like delete some api that has been
     * opened to third party developers.
     */
    int version_code = 6000705;

    /**
     * update when big feature upadated.
     */
    String version_name = "0.6.705";

    /**
     * the branch name where is release from.
     */
    String version_channel = "STABLE";

    /**
     * update when min compatibility to last version.
     */
    int version_min = 600005;
}
