package com.drarolin.robot.algo.dts;

import com.drarolin.robot.algo.dts.DTSPerson;
import com.drarolin.robot.algo.minicontroller.FollowTrajectory;

interface IPersonTrackingWithTrajectoryListener {
    void onPersonTrackingWithTrajectoryResult(in DTSPerson person, in FollowTrajectory trajectory);
    void onPersonTrackingWithTrajectoryError(int errorCode, String errorMsg);
}
