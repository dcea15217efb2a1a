/*
 * Holds a source package name, a target package name and two MessageConnection listeners, all set
 * once by the constructor and then only read through getters, since the class has no setters.
 */
package com.drarolin.robot.mobile.sdk.connectivity;

import com.drarolin.robot.sdk.baseconnectivity.MessageConnection;

public class ConnectionReadyInfo {
    private String mPackage;
    private String mPackageTo;
    /**
     * The constructor always overwrites these null initializers, so a listener is null only when
     * the caller passes null.
     */
    private MessageConnection.MessageListener mMessageListener = null;
    private MessageConnection.ConnectionStateListener mConnectionStateListener = null;

    /**
     * The state listener comes before the message listener in the arguments, the reverse of the
     * field order.
     */
    public ConnectionReadyInfo(String packageName, String to,
                               MessageConnection.ConnectionStateListener listener,
                               MessageConnection.MessageListener iMessageListener) {
        this.mPackage = packageName;
        this.mPackageTo = to;
        this.mConnectionStateListener = listener;
        this.mMessageListener = iMessageListener;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getPackageTo() {
        return mPackageTo;
    }

    public MessageConnection.MessageListener getMessageListener() {
        return mMessageListener;
    }

    public MessageConnection.ConnectionStateListener getConnectionStateListener() {
        return mConnectionStateListener;
    }
}
