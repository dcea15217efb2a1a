package com.drarolin.robot.algo.minicontroller;

/**
 * Callback for obstacle changes, reported as an int that is one of the two constants below.
 */
public interface ObstacleChangeStateListener {

    /**
     * Obstacle has disappeared
     */
    public static final int OBSTACLE_DISAPPEARED = 0;

    /**
     * Obstacle has been seen as present
     */
    public static final int OBSTACLE_APPEARED = 1;

    /**
     * Called when obstacle detection changes status between seen and unseen
     *
     * @param obstacleStatus current status of obstacle
     */
    public void onObstacleStatusChanged(int obstacleStatus);
}
