package com.drarolin.robot.algo.generaldts;

import com.drarolin.robot.algo.generaldts.DTSObject;

interface IGeneralTrackingListener {
    void onObjectTrackingResult(in DTSObject dtsObject);
    void onObjectTrackingError(int errorCode, String errorMsg);
}
