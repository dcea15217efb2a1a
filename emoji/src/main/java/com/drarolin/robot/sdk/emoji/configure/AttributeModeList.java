/*
 * Translates an integer module-mode constant into a short "package.Class" string naming a module
 * class under the emoji module package. For example, YAW (0x10) gives "head.Yaw", matching
 * com.drarolin.robot.sdk.emoji.module.head.Yaw. Any value without a case throws EmojiException
 * instead of falling back to a default.
 */
package com.drarolin.robot.sdk.emoji.configure;

import com.drarolin.robot.sdk.emoji.exception.EmojiException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AttributeModeList {

    /**
     * AttributeMode has SOURCE retention and no members, so it only marks int parameters and does
     * not limit their values; the switch default is the only guard.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AttributeMode {
    }

    public static final int SOUND = 0x00000000;

    /**
     * Values in one family share the high hex digit: YAW, PITCH and HEAD are 0x10 to 0x12 and
     * differ only in the low digit.
     */
    public static final int YAW = 0x00000010;

    public static final int PITCH = 0x00000011;

    public static final int HEAD = 0x00000012;

    public static final int BASE = 0x00000020;

    public static final int GIF = 0x00000030;

    public static final int FACE = 0x00000040;

    private static final String SOUND_ATTRIBUTE_MODE = "sound.Sound";

    private static final String YAW_ATTRIBUTE_MODE = "head.Yaw";

    private static final String PITCH_ATTRIBUTE_MODE = "head.Pitch";

    private static final String HEAD_ATTRIBUTE_MODE = "head.Head";

    private static final String BASE_ATTRIBUTE_MODE = "base.Base";

    private static final String GIF_ATTRIBUTE_MODE = "gif.GifData";

    private static final String FACE_ATTRIBUTE_MODE = "face.Eye";

    public static String getAttributeMode(@AttributeMode int attributeMode) throws EmojiException {
        switch (attributeMode) {
            case SOUND:
                return SOUND_ATTRIBUTE_MODE;
            case YAW:
                return YAW_ATTRIBUTE_MODE;
            case PITCH:
                return PITCH_ATTRIBUTE_MODE;
            case HEAD:
                return HEAD_ATTRIBUTE_MODE;
            case BASE:
                return BASE_ATTRIBUTE_MODE;
            case GIF:
                return GIF_ATTRIBUTE_MODE;
            case FACE:
                return FACE_ATTRIBUTE_MODE;

            default:
                throw new EmojiException("AttributeModeList getAttributeMode can not " +
                        "contain attributeMode = " + attributeMode);
        }
    }
}
