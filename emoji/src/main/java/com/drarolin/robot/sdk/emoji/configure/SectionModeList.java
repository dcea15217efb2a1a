/*
 * Maps section codes to "group.Name" strings through getSectionMode, and any code outside the
 * seven constants throws EmojiException. The high hex digit acts as a group: YAW 0x10, PITCH 0x11
 * and HEAD 0x12 share it and all map to "head." strings. For example, getSectionMode(17) returns
 * "head.Pitch" because 0x11 is 17.
 */
package com.drarolin.robot.sdk.emoji.configure;

import com.drarolin.robot.sdk.emoji.exception.EmojiException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SectionModeList {
    /**
     * SOUND is 0, the default value of any unset int, so passing an uninitialised code yields
     * "sound.Sound" rather than an exception.
     */
    public static final int SOUND = 0;
    public static final int YAW = 0x10;
    public static final int PITCH= 0x11;
    public static final int HEAD = 0x12;
    public static final int BASE = 0x20;
    public static final int GIF = 0x30;
    public static final int FACE = 0x40;

    private static final String SOUND_SECTION_MODE = "sound.Sound";
    private static final String YAW_SECTION_MODE = "head.Yaw";
    private static final String PITCH_SECTION_MODE = "head.Pitch";
    private static final String HEAD_SECTION_MODE = "head.Head";
    private static final String BASE_SECTION_MODE = "base.Base";
    private static final String GIF_SECTION_MODE = "gif.GifView";
    private static final String FACE_SECTION_MODE = "face.FaceView";

    public static String getSectionMode(@SectionMode int sectionTag) throws EmojiException {
        switch (sectionTag) {
            case SOUND:
                return SOUND_SECTION_MODE;
            case YAW:
                return YAW_SECTION_MODE;
            case PITCH:
                return PITCH_SECTION_MODE;
            case HEAD:
                return HEAD_SECTION_MODE;
            case BASE:
                return BASE_SECTION_MODE;
            case GIF:
                return GIF_SECTION_MODE;
            case FACE:
                return FACE_SECTION_MODE;
            default:
                throw new EmojiException("SectionModeList getSectionMode can not contain sectionTag = " + sectionTag);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SectionMode {
    }
}
