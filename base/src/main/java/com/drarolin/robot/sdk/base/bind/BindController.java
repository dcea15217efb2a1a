package com.drarolin.robot.sdk.base.bind;

import android.content.Context;

/**
 * BindController is an interface for controlling that the client can bind to the service on
 * AIDL channel or not.
 */

public interface BindController {

    /**
     * the method for initializing the controller
     *
     * @param context       client's context
     * @param serviceBinder default service binder instance
     */
    void init(Context context, ServiceBinder serviceBinder);


    /**
     * the policy that whether the client can bind to the service.
     *
     * @return return true, the client can bind to the service. otherwise, the bind to the service
     * will be failed.
     */
    boolean bindAcceptable();

}
