package com.drarolin.robot.sdk.base.bind;

import android.content.Context;

/**
 * ServiceBinder is an interface for binding to Service of Braina
 */

public interface ServiceBinder {

    /**
     * bind the service
     *
     * @param context           client's context
     * @param bindStateListener {@link ServiceBinder.BindStateListener}
     * @return if bind the service successfully, return true; otherwise, return false
     */
    boolean bindService(Context context, BindStateListener bindStateListener);

    /**
     * unbind the service
     */
    void unbindService();

    /**
     * check the service is binding or not.
     */
    boolean isBind();

    /**
     * the way for getting BindStateListener
     *
     * @return return {@link BindStateListener} instance
     */
    BindStateListener getBindStateListener();


    /**
     * you should set this listener to handle the status of bind
     * <p>
     * If the server has been bind by client successfully, the method {@link #onBind()} will be
     * called.
     * <p>
     * Note: The listener can not be null
     */
    interface BindStateListener {
        /**
         * Callback when the method #{@link ServiceBinder#bindService(Context, BindStateListener)}
         * has been invoked and the bind from client to service has been accepted.
         */
        void onBind();

        /**
         * Callback when the method #{@link ServiceBinder#bindService(Context, BindStateListener)}
         * has been invoked and the bind from client to service has been unbind because of the bind
         * limits set by client.
         *
         * @param errorReason diagnostic information about the trouble
         */
        void onUnbind(String errorReason);
    }

}
