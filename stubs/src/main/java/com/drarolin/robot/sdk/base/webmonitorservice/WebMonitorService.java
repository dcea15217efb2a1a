/*
 * Stand-in for the robot's web monitor service (package com.drarolin.robot.sdk.base.webmonitorservice,
 * class WebMonitorService), a host program on the robot. It keeps the callbacks apps register,
 * reports state 0 (ready) to each state callback, and keeps the lines apps send.
 */
package com.drarolin.robot.sdk.base.webmonitorservice;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebMonitorService extends IWebMonitorServiceInterface.Stub {

    public static final String PACKAGE_NAME = "com.drarolin.robot.sdk.base.webmonitorservice";
    public static final String CLASS_NAME = PACKAGE_NAME + ".WebMonitorService";
    /** state reported to a registered state callback: 0 lets the SDK send */
    public static final int STATE_READY = 0;

    private final Map<String, IOnMessageCallback> mMsgCallbacks = new ConcurrentHashMap<>();
    private final Map<String, IStateCallback> mStateCallbacks = new ConcurrentHashMap<>();
    private final List<String> mLines = new CopyOnWriteArrayList<>();

    @Override
    public void registerMsgCallback(String pkg, IOnMessageCallback cb) {
        mMsgCallbacks.put(pkg, cb);
    }

    @Override
    public void registerStateCallback(String pkg, IStateCallback cb) throws RemoteException {
        mStateCallbacks.put(pkg, cb);
        cb.onStateChanged(STATE_READY);
    }

    @Override
    public void unRegisterMsgCallback(String pkg) {
        mMsgCallbacks.remove(pkg);
    }

    @Override
    public void unRegisterStateCallback(String pkg) {
        mStateCallbacks.remove(pkg);
    }

    @Override
    public void send(String msg) {
        mLines.add(msg);
    }

    @Override
    public void send2(String key, String value) {
        mLines.add(key + ": " + value);
    }

    /** The lines received so far, in order. */
    public List<String> getLines() {
        return mLines;
    }

    /** Whether a state callback is registered for the package. */
    public boolean isWatching(String pkg) {
        return mStateCallbacks.containsKey(pkg);
    }
}
