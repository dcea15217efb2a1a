package com.drarolin.robot.sdk.vision.imu;

import java.nio.ByteBuffer;

/**
 * Copy whatever is needed before returning, because the buffer is not to be kept after the
 * callback.
 */
public interface IMUDataCallback {
    /**
     * Called when new imu data is arrived.
     *
     * @param imuData   a ByteBuffer holding the raw IMU data bytes,
     *                  note that the data needs to be read within the callback,
     *                  and you should not save this object for later use.
     * @param dataLen   length of the imu data.
     * @param frameCount number of imuData in this callback.
     */
    void onNewData(ByteBuffer imuData, int dataLen, int frameCount);
}
