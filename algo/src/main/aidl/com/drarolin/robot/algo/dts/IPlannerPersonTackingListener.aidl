package com.drarolin.robot.algo.dts;

import com.drarolin.robot.algo.dts.BaseControlCommand;
import com.drarolin.robot.algo.dts.DTSPerson;

interface IPlannerPersonTackingListener {
    void onPlannerPersonTrackingResult(in DTSPerson person, in BaseControlCommand command);
    void onPlannerPersonTrackingError(int errorCode, String errorMsg);
}
