/*
 * Shared string constants: gif and sound storage directories with matching resource-type names,
 * package prefixes for interpolator and module classes, the method name getInterpolator, and a
 * system config directory.
 */
package com.drarolin.robot.sdk.emoji.util;

public class ConstantUtils {

    public final static String GIF_SD_DIR_PATH = "/" + "behavior/gif";
    public final static String SOUND_SD_DIR_PATH = "/" + "behavior/sound";
    public final static String SOUND_RESOURCE_TYPE = "sound";
    public final static String GIF_RESOURCE_TYPE = "gif";
    public static final String INTERPOLATOR_PATH = "com.drarolin.robot.sdk.emoji.interpolator.";
    public static final String SECTION_MODE_PATH = "com.drarolin.robot.sdk.emoji.module.";
    public static final String INTERPOLATOR_METHOD_NAME = "getInterpolator";
    public static final String SYSTEM_SOURCE_DIR = "/system/usr/config";
}
