/*
 * Callback for person tracking combined with motion planning. Each result pairs the tracked person
 * with a base velocity command. Failures arrive through the error method as a code and a message.
 */
package com.drarolin.robot.algo.dts;

/**************************************************************************************
 *                                                                                     *
 *                The PersonTrackingWithPlannerListener represents listener of PersonTrackingWithPlanner *
 *                operations.                                                          *
 **************************************************************************************/

public interface PersonTrackingWithPlannerListener {

    void onPersonTrackingWithPlannerResult(DTSPerson dtsPerson, BaseControlCommand baseControlCommand);

    void onPersonTrackingWithPlannerError(int errorCode, String errorMsg);
}
