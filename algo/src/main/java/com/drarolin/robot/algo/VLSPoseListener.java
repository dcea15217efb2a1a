package com.drarolin.robot.algo;

/**************************************************************************************
 *                                                                                     *
 *                VLSPoseListener defined the listener of VLSPose.                     *
 *                User should get VLSPose in onVLSPoseUpdate function.                 *
 *                                                                                     *
 **************************************************************************************/

public interface VLSPoseListener {
    /**
     * get VLS Pose
     * @param timeStamp unit: microseconds.
     * @param x unit: m.
     * @param y unit: m.
     * @param theta unit: rad.
     * @param v unit: m/s.
     * @param w unit: rad/s.
     */
    void onVLSPoseUpdate(long timeStamp, float x, float y, float theta, float v, float w);
}
