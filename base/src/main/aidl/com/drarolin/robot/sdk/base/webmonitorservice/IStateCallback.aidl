package com.drarolin.robot.sdk.base.webmonitorservice;

interface IStateCallback {
    void onStateChanged(int state);
}
