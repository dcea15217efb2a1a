package com.drarolin.robot.sdk.vision.imu;

/* Declared for the import only: its Java (imu/IIMUDataCallback.java) is written by hand. */
interface IIMUDataCallback {
    void onNewData(in byte[] buff, int length, int frameCount);
}
