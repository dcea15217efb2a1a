package com.drarolin.robot.sdk.emoji;

/**
 * BaseControlHandler interface.
 * Performs operations on the robot's Base
 */
public interface BaseControlHandler {
    void setLinearVelocity(float velocity);

    void setAngularVelocity(float velocity);

    void stop();

    Ticks getTicks();

    /**
     * Returned by getTicks, with separate counts for the left and right sides.
     */
    class Ticks {
        public int left;
        public int right;
    }
}
