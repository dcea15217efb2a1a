package com.drarolin.robot.mobile.sdk.connectivity;

import org.apache.mina.core.session.IoSession;

/**
 * Callback interface to listen the session state between the mobile and the robot application.
 *
 */
public interface SessionStateCallback {
    /**
     * Callback function provided to listen that session is opened and the connection is established.
     */
    void onSessionOpened(IoSession session);

    /**
     * Callback function provided to listen that session is closed and the connection is unavailable.
     */
    void onSessionClosed();

    /**
     * Callback function provided to listen that the robot is already connected with another mobile.
     */
    void onSessionRepeated(IoSession session);
}
