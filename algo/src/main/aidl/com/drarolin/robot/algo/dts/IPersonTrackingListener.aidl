package com.drarolin.robot.algo.dts;

import com.drarolin.robot.algo.dts.DTSPerson;

interface IPersonTrackingListener {
    void onPersonTracking(in DTSPerson person);
    void onPersonTrackingResult(in DTSPerson person);
    void onPersonTrackingError(int errorCode, String errorMsg);
}
