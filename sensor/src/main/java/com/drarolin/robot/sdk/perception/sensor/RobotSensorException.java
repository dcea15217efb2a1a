package com.drarolin.robot.sdk.perception.sensor;

/**
 * Unchecked, so sensor callers need not declare remote failures. The RemoteException is kept as
 * the cause.
 */
public class RobotSensorException extends RuntimeException {

    public RobotSensorException(String message, Throwable cause) {
        super(message, cause);
    }
}
