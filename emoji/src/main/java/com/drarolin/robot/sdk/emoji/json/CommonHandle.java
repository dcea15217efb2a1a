package com.drarolin.robot.sdk.emoji.json;

import java.lang.reflect.Field;

/**
 * Helpers shared by the JSON parser.
 */
public class CommonHandle {

    /**
     * Finds the module field a JSON tag names: the tag is the name of a public static Field
     * constant of the module class (e.g. "WIDTH" for Eye.WIDTH), which holds the field to animate.
     *
     * @param className the module class, e.g. "com.drarolin.robot.sdk.emoji.module.face.Eye"
     * @param tag       the constant's name
     * @return the field the constant holds
     */
    public static Field getTagField(String className, String tag)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        return (Field) Class.forName(className).getField(tag).get(null);
    }
}
