package com.drarolin.robot.mobile.sdk.connectivity;

/**
 * Error messages reported when the connection to the robot is lost.
 * <p>
 */

public interface MessageError {
    /**
     * SESSION_CLOSED and REPEATED_CONNECTION are the texts passed to BindStateListener.onUnbind.
     */
    String SESSION_CLOSED = "The IO session is closed.";
    String ROBOT_APP_DISCONNECTED = "The robot application is disconnected!";
    String REPEATED_CONNECTION = "The robot has been connected with the other mobile!";
}
