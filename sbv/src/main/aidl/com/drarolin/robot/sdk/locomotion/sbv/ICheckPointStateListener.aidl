package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.minicontroller.CheckPoint;

/**
 * Host to client: a check point was reached or missed. Both poses are in the odometry frame.
 */
interface ICheckPointStateListener {
    void onCheckPointArrived(in CheckPoint checkPoint, in Pose2D realPose, boolean isLast);
    void onCheckPointMiss(in CheckPoint checkPoint, in Pose2D realPose, boolean isLast, int reason);
}
