package com.drarolin.robot.sdk.connectivity;

import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.connectivity.IConnectionStateListener;
import com.drarolin.robot.sdk.connectivity.IMessageConnectionListener;
import com.drarolin.robot.sdk.connectivity.IMessageListener;

/**
 * The binder interface of the robot's connection service, as RobotMessageRouter calls it.
 */
interface IRobotRouterAidl {
    Version getVersion();
    void registerWatcher(IBinder token, String packageName);
    void unregisterWatcher(String packageName);
    void register(String packageName, IMessageConnectionListener listener);
    void unregister(String packageName);
    void addListeners(String packageName, String name, IConnectionStateListener connectionStateListener,
            IMessageListener messageListener);
    void sendBufferMessage(String packageName, String name, int messageId, in byte[] content);
    void sendStringMessage(String packageName, String name, int messageId, String content);
}
