package com.drarolin.robot.algo.minicontroller;

/**
 * Obstacle callback listener to notify obstacle status
 */
public interface ObstacleCallbackListener {
    /**
     * Obstacle detected constant, means obstacle appeared
     */
    int OBSTACLE_APPEARED = 1;

    /**
     * Obstacle detected constant, means obstacle disappeared
     */
    int OBSTACLE_DISAPPEARED = 0;

    /**
     * @param status the new obstacle status
     */
    void onObstacleStatusChanged(int status);
}
