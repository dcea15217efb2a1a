package com.drarolin.robot.sdk.connectivity;

/**
 * The connection service announces each new peer (named by its package) through this listener.
 */
interface IMessageConnectionListener {
    void onMessageConnectionCreated(String name);
}
