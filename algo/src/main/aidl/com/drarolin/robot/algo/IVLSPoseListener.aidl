package com.drarolin.robot.algo;

interface IVLSPoseListener {
    void onVLSPoseUpdate(long timestamp, float x, float y, float theta, float v, float w);
}
