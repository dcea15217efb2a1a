/*
 * Unchecked exception that the manager throws, with a failed remote call's RemoteException kept as
 * its cause.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

public class RobotBaseException extends RuntimeException {

    public RobotBaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public RobotBaseException(String message) {
        super(message);
    }



}
