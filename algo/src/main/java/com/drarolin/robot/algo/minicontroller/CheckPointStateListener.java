/*
 * Reports each checkpoint outcome with the pose actually reached and whether the whole checkpoint
 * list is finished.
 */
package com.drarolin.robot.algo.minicontroller;

import com.drarolin.robot.algo.Pose2D;

public interface CheckPointStateListener {

    /**
     * Reason codes passed to onCheckPointMiss.
     */
    int CHECKPOINT_MISS_BYPASS = 1;
    int CHECKPOINT_MISS_CANNOT_REACH = 2;

    void onCheckPointArrived(CheckPoint checkPoint, Pose2D realPose, boolean allCheckpointsDone);
    void onCheckPointMiss(CheckPoint checkPoint, Pose2D realPose, boolean allCheckpointsDone, int reason);


}
