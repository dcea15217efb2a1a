package com.drarolin.robot.sdk.vision;

interface IAprSenseServiceCallback {
    /** state: 1 started, 2 stopped, 3 error */
    void onAprStateChanged(int state, int errorCode, String msg);
}
