/*
 * Pairs an IMU data callback with the ByteBuffer it receives.
 */
package com.drarolin.robot.sdk.vision.imu;

import java.nio.ByteBuffer;

public class IMUCallbackBundle {
    public IMUDataCallback callback;

    public ByteBuffer buffer;
}
