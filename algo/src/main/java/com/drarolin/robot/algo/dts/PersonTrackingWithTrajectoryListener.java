/*
 * Callback for person tracking that produces a path. Each result pairs the tracked person with a
 * FollowTrajectory from the minicontroller package. Failures arrive through the error method as a
 * code and a message.
 */
package com.drarolin.robot.algo.dts;

import com.drarolin.robot.algo.minicontroller.FollowTrajectory;

/**************************************************************************************
 *                                                                                     *
 *                The PersonTrackingWithTrajectoryListener represents listener of PersonTrackingWithTrajectory *
 *                operations.                                                          *
 **************************************************************************************/

public interface PersonTrackingWithTrajectoryListener {

    void onPersonTrackingWithTrajectoryResult(DTSPerson dtsPerson, FollowTrajectory followTrajectory);

    void onPersonTrackingWithTrajectoryError(int errorCode, String errorMsg);
}
