package com.drarolin.robot.algo.dts;

import com.drarolin.robot.algo.dts.DTSPerson;

interface IPersonDetectionListener {
    void onPersonDetected(in DTSPerson[] persons);
    void onPersonDetectionResult(in DTSPerson[] persons);
    void onPersonDetectionError(int errorCode, String errorMsg);
}
