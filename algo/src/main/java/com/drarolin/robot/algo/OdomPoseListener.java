package com.drarolin.robot.algo;

/**************************************************************************************
 *                                                                                     *
 *                OdomPoseListener defined the listener of OdomPose.                   *
 *                User should get OdomPose in onOdomPoseUpdate function.               *
 *                                                                                     *
 **************************************************************************************/

public interface OdomPoseListener {
    /**
     * get Odometry Pose
     * @param timeStamp unit: microseconds.
     * @param x unit: m.
     * @param y unit: m.
     * @param theta unit: rad.
     * @param v unit: m/s.
     * @param w unit: rad/s.
     */
    void onOdomPoseUpdate(long timeStamp, float x, float y, float theta, float v, float w);
}
