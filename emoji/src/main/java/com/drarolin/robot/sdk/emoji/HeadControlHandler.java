package com.drarolin.robot.sdk.emoji;

/**
 * HeadControlHandler interface.
 * Performs operations on the robot's Head
 */
public interface HeadControlHandler {
    /**
     * SMOOTH_TRACK head mode.
     */
    int MODE_SMOOTH_TRACK = 0;

    /**
     * ORIENTATION_LOCK head mode.
     */
    int MODE_ORIENTATION_LOCK = 1;

    /**
     * FREE head mode.
     */
    int MODE_FREE = 0x00030000;

    /**
     * Mode values are compared as plain ints. MODE_FREE is not adjacent to the other two
     * constants.
     */
    int getMode();

    void setMode(int mode);

    void setWorldPitch(float pitch);

    void setWorldYaw(float yaw);

    float getWorldPitch();

    float getWorldYaw();
}
