package com.drarolin.robot.sdk.baseconnectivity;

import android.content.Context;

import com.drarolin.robot.sdk.base.bind.ServiceBinder;

/**
 * Connections are handed out through MessageConnectionListener after register(). The ServiceBinder
 * methods below are only default stubs here.
 */
public abstract class MessageRouter implements ServiceBinder{
    /**
     * MessageConnection Listener, it will return a message connection for message routers
     */
    public interface MessageConnectionListener {
        void onConnectionCreated(MessageConnection connection);
    }

    /**
     * Register listener to message routers.
     *
     * @param connectionListener MessageConnectionListener
     */
    public abstract void register(MessageConnectionListener connectionListener) throws Exception;

    /**
     * 解除MessageRouter和其remote端的绑定关系
     */
    public abstract void unregister() throws Exception ;

    public abstract boolean isRegistered();

    /**
     * ONLY used in the standard SDK, Don't use it on any purpose!!!
     */
    public boolean bindService(Context context, BindStateListener bindStateListener) {
        // The default always returns false, so callers see an unbound router unless a subclass
        // overrides this.
        return false;
    }

    /**
     * ONLY used in the standard SDK, Don't use it on any purpose!!!
     */
    public void unbindService() {

    }

    /**
     * ONLY used in the standard SDK, Don't use it on any purpose!!!
     */
    public boolean isBind() {
        return false;
    }

    /**
     * ONLY used in the standard SDK, Don't use it on any purpose!!!
     */
    public BindStateListener getBindStateListener() {
        // The default has no listener to return and always returns null.
        return null;
    }
}
