/*
 * Reports obstacle appearance and disappearance as one of two int codes.
 */
package com.drarolin.robot.algo.minicontroller;

public interface ObstacleStateChangedListener {

    int OBSTACLE_DISAPPEARED = 0x00;
    int OBSTACLE_APPEARED = 0x01;

    void onObstacleStateChanged(int state);
}
