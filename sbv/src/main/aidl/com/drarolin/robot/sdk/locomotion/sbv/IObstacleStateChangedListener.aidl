package com.drarolin.robot.sdk.locomotion.sbv;

/**
 * Host to client: the ultrasonic obstacle state changed.
 */
interface IObstacleStateChangedListener {
    void onObstacleStateChanged(int state);
}
