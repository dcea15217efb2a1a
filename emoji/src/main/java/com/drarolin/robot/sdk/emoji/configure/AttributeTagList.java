/*
 * Maps integer attribute-tag constants to the names of attribute constants on module classes. For
 * example, "MEDIA_RESOURCE" matches Sound.MEDIA_RESOURCE and "ANGULAR_VELOCITY" matches
 * Base.ANGULAR_VELOCITY, both used in Sections. getAttributeTag is a plain switch from number to
 * name and throws EmojiException for any number without a case. The numbering is independent of
 * AttributeModeList: 0x20 is SINGLE_PITCH here but BASE there, so a mode value cannot be passed as
 * a tag.
 */
package com.drarolin.robot.sdk.emoji.configure;

import com.drarolin.robot.sdk.emoji.exception.EmojiException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AttributeTagList {

    @Retention(RetentionPolicy.SOURCE)
    public @interface AttributeTag {
    }

    /**
     * The high hex digit groups tags by module and the low digit picks the field. For example,
     * 0x3x are head tags, 0x4x base tags, and 0x60 to 0x67 the eight eye fields.
     */
    public static final int SOUND_RESOURCE = 0x00000000;

    public static final int SINGLE_YAW = 0x00000010;

    public static final int SINGLE_PITCH = 0x00000020;

    /**
     * HEAD_YAW and HEAD_PITCH map to plain "YAW" and "PITCH", the Head constants. SINGLE_YAW and
     * SINGLE_PITCH keep the SINGLE_ prefix of the Yaw and Pitch constants, so one axis has two
     * names depending on the module.
     */
    public static final int HEAD_YAW = 0x00000030;

    public static final int HEAD_PITCH = 0x00000031;

    public static final int BASE_LINEAR = 0x00000040;

    public static final int BASE_ANGULAR = 0x00000041;

    public static final int GIF_RESOURCE = 0x00000050;

    /**
     * The eye tags map to bare names such as "CENTER_X" and "ROTATE", the same Eye constants that
     * the Sections presets animate.
     */
    public static final int EYE_CENTER_X = 0x00000060;

    public static final int EYE_CENTER_Y = 0x00000061;

    public static final int EYE_WIDTH = 0x00000062;

    public static final int EYE_HEIGHT = 0x00000063;

    public static final int EYE_RADIUS_X = 0x00000064;

    public static final int EYE_RADIUS_Y = 0x00000065;

    public static final int EYE_ROTATE = 0x00000066;

    public static final int EYE_COLOR = 0x00000067;


    private static final String SOUND_RESOURCE_FIELD = "MEDIA_RESOURCE";

    private static final String SINGLE_YAW_FIELD = "SINGLE_YAW";

    private static final String SINGLE_PITCH_FIELD = "SINGLE_PITCH";

    private static final String HEAD_YAW_FIELD = "YAW";

    private static final String HEAD_PITCH_FIELD = "PITCH";

    private static final String BASE_LINEAR_FIELD = "LINEAR_VELOCITY";

    private static final String BASE_ANGULAR_FIELD = "ANGULAR_VELOCITY";

    private static final String GIF_RESOURCE_FIELD = "GIF_RESOURCE";

    private static final String EYE_CENTER_X_FIELD = "CENTER_X";

    private static final String EYE_CENTER_Y_FIELD = "CENTER_Y";

    private static final String EYE_WIDTH_FIELD = "WIDTH";

    private static final String EYE_HEIGHT_FIELD = "HEIGHT";

    private static final String EYE_RADIUS_X_FIELD = "RADIUS_X";

    private static final String EYE_RADIUS_Y_FIELD = "RADIUS_Y";

    private static final String EYE_ROTATE_FIELD = "ROTATE";

    private static final String EYE_COLOR_FIELD = "COLOR";

    /**
     * For example, getAttributeTag(0x63) reaches EYE_HEIGHT and returns "HEIGHT", while 0x68
     * matches no case and throws.
     */
    public static String getAttributeTag(@AttributeTag int attributeTag) throws EmojiException {
        switch (attributeTag) {
            case SOUND_RESOURCE:
                return SOUND_RESOURCE_FIELD;

            case SINGLE_YAW:
                return SINGLE_YAW_FIELD;

            case SINGLE_PITCH:
                return SINGLE_PITCH_FIELD;

            case HEAD_YAW:
                return HEAD_YAW_FIELD;

            case HEAD_PITCH:
                return HEAD_PITCH_FIELD;

            case BASE_LINEAR:
                return BASE_LINEAR_FIELD;

            case BASE_ANGULAR:
                return BASE_ANGULAR_FIELD;

            case GIF_RESOURCE:
                return GIF_RESOURCE_FIELD;

            case EYE_CENTER_X:
                return EYE_CENTER_X_FIELD;

            case EYE_CENTER_Y:
                return EYE_CENTER_Y_FIELD;

            case EYE_WIDTH:
                return EYE_WIDTH_FIELD;

            case EYE_HEIGHT:
                return EYE_HEIGHT_FIELD;

            case EYE_RADIUS_X:
                return EYE_RADIUS_X_FIELD;

            case EYE_RADIUS_Y:
                return EYE_RADIUS_Y_FIELD;

            case EYE_ROTATE:
                return EYE_ROTATE_FIELD;

            case EYE_COLOR:
                return EYE_COLOR_FIELD;

            // The message carries the rejected value, so an unmapped tag can be traced back to its
            // caller.
            default:
                throw new EmojiException("AttributeModeList getAttributeMode can not " +
                        "contain attributeTag = " + attributeTag);
        }
    }
}
