package com.drarolin.robot.sdk.vision.imu;

/**
 * Interface for the IMU sensor.
 */
public interface IIMUSensor {
    /**
     * start the _IMUData callback.
     */
    void open();

    /**
     * stop the _IMUData callback.
     */
    void close();

    /**
     * release resources.
     */
    void release();

    /**
     * check whether the IMU sensor is open.
     * @return true if IMU sensor is open.
     */
    boolean isOpen();

    /**
     * Add a IMUData callback using custom specified processlister.
     * @param pid         ProcessListener ID.
     * @param listener custom _IMUData callback.
     */
    void addIMUDataCallback(int pid, IMUDataCallback listener);

    /**
     * Remove IMUData callback based on process listener.
     * @param pid Process PID.
     */
    void removeIMUDataCallback(int pid);
}
