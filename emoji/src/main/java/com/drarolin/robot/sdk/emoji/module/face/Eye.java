package com.drarolin.robot.sdk.emoji.module.face;

import android.graphics.Color;

import java.lang.reflect.Field;

/**
 * One eye of the face: a rounded rectangle of the given size around its centre, turned by ROTATE
 * degrees. The static fields name what a face section animates (e.g. "WIDTH" in JSON).
 */
public class Eye {

    public float mCenterX;
    public float mCenterY;
    public float mWidth = 300;
    public float mHeight = 300;
    public float mRadiusX = 150;
    public float mRadiusY = 150;
    public int mRotate;
    public int mColor = Color.WHITE;

    public static Field CENTER_X;
    public static Field CENTER_Y;
    public static Field WIDTH;
    public static Field HEIGHT;
    public static Field RADIUS_X;
    public static Field RADIUS_Y;
    public static Field ROTATE;
    public static Field COLOR;

    static {
        try {
            CENTER_X = Eye.class.getDeclaredField("mCenterX");
            CENTER_Y = Eye.class.getDeclaredField("mCenterY");
            WIDTH = Eye.class.getDeclaredField("mWidth");
            HEIGHT = Eye.class.getDeclaredField("mHeight");
            RADIUS_X = Eye.class.getDeclaredField("mRadiusX");
            RADIUS_Y = Eye.class.getDeclaredField("mRadiusY");
            ROTATE = Eye.class.getDeclaredField("mRotate");
            COLOR = Eye.class.getDeclaredField("mColor");
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A round 300x300 eye at the given centre.
     */
    public Eye(float centerX, float centerY) {
        mCenterX = centerX;
        mCenterY = centerY;
    }
}
