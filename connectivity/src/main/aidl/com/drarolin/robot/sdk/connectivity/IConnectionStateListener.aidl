package com.drarolin.robot.sdk.connectivity;

/**
 * The connection service reports the state of one message connection through this listener.
 */
interface IConnectionStateListener {
    void onOpened();
    void onClosed(String reason);
}
