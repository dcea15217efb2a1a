/*
 * Maps resource type codes to lowercase strings: 0 gives "sound" and 1 gives "gif".
 * getResourceType throws EmojiException with the code for anything else, so passing 2 fails
 * instead of falling back.
 */
package com.drarolin.robot.sdk.emoji.configure;

import com.drarolin.robot.sdk.emoji.exception.EmojiException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ResourceTypeList {
    public static final int SOUND = 0;
    public static final int GIF = 1;

    private static final String SOUND_TYPE = "sound";
    private static final String GIF_TYPE = "gif";

    /**
     * Source-only marker, discarded by the compiler.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResourceType {
    }

    public static String getResourceType(@ResourceType int resourceType) throws EmojiException {
        switch (resourceType) {
            case SOUND:
                return SOUND_TYPE;
            case GIF:
                return GIF_TYPE;
            default:
                throw new EmojiException("ResourceTypeList getResourceType resourceType can not contain interpolator = " + resourceType);
        }
    }
}
