package com.drarolin.robot.sdk.emoji.module.gif;

import com.drarolin.robot.sdk.emoji.internal.Resource;

import java.lang.reflect.Field;

/**
 * The GIF a gif section shows; GIF_RESOURCE names it for the sections ("GIF_RESOURCE" in JSON).
 */
public class GifData {

    public Resource mGifResource;

    public static Field GIF_RESOURCE;

    static {
        try {
            GIF_RESOURCE = GifData.class.getDeclaredField("mGifResource");
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
