package com.drarolin.robot.sdk.emoji.util;

public class UnitUtils {

    private static final float HALF_CIRCLE_ANGLE = 180.0f;

    /**
     * 弧度转角度
     *
     * @param radian
     * @return angle
     */
    public static int radianToAngle(float radian) {
        // The cast truncates toward zero, e.g. 1.0 gives 57 and -1.0 gives -57.
        return (int) (radian * (HALF_CIRCLE_ANGLE / Math.PI));
    }

    /**
     * 角度转弧度
     *
     * @param angle
     * @return radian
     */
    public static float angleToRadian(float angle) {
        // For example, 180 gives about 3.1415927.
        return (float) (angle * (Math.PI / HALF_CIRCLE_ANGLE));
    }

}
