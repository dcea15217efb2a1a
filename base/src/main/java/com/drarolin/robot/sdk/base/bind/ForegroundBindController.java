package com.drarolin.robot.sdk.base.bind;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * the controller limits the client that bind to the service only if the caller is a foreground app.
 */

public class ForegroundBindController implements BindController {

    /**
     * Grace period in milliseconds after the last activity stops. A start within it removes the
     * pending UNBIND.
     */
    private static final long UNBIND_DELAY = 1000;
    private static final int UNBIND = 1;
    /**
     * Count of started activities; above zero means the app is in the foreground. Static, so it is
     * shared by every instance.
     */
    private static Integer mForegroundCounter = 0;
    /**
     * True while the seed that init counted may stand for the activity now being created. Its start
     * is then not counted again. Any stop clears it.
     */
    private static boolean isSeedPending;
    private static final Object mCounterLock = new Object();
    private static Context mContext;

    private ServiceBinder.BindStateListener mAppBindStateListener;
    private ServiceBinder mServiceBinder;
    private UnbindHandler mHandler;
    private boolean isCallbackRegistered;

    /**
     * Static, and it holds the binder weakly, so a queued message does not keep the binder alive.
     * Once the binder is collected, messages are ignored.
     */
    private static class UnbindHandler extends Handler {
        private WeakReference<ServiceBinder> serviceBinderRef;
        {serviceBinderRef = new WeakReference<ServiceBinder>(null);}
        public UnbindHandler(Looper looper) {
            super(looper);
        }

        public void setServiceBinder(ServiceBinder serviceBinder) {
            serviceBinderRef = new WeakReference<ServiceBinder>(serviceBinder);
        }

        @Override
        public void handleMessage(Message msg) {
            ServiceBinder serviceBinder = serviceBinderRef.get();
            if (serviceBinder == null) {
                return;
            }
            if (msg.what == UNBIND) {
                ActivityManager am = (ActivityManager) mContext
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processInfoList = am.
                        getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {

                    // The main process name equals the package name. A foreground main process
                    // means no unbind happens. The counter is lifted from 0 to 1 so that
                    // bindAcceptable keeps accepting.
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.
                            IMPORTANCE_FOREGROUND && processInfo.processName.equals(
                            mContext.getPackageName())) {
                        synchronized (mCounterLock) {
                            if (mForegroundCounter == 0) {
                                mForegroundCounter = 1;
                            }
                        }
                        return;
                    }
                }
                // Unbinds only if still bound, then reports through the binder's own listener.
                if (serviceBinder.isBind()) {
                    serviceBinder.unbindService();
                    serviceBinder.getBindStateListener().onUnbind("App in background now");
                }
            }
        }
    }


    /**
     * Tracks foreground state by counting activity starts against stops.
     */
    Application.ActivityLifecycleCallbacks mActivityLifeCallback = new Application
            .ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            synchronized (mCounterLock) {
                if (isSeedPending) {
                    isSeedPending = false;
                } else {
                    mForegroundCounter++;
                }
                // A new start cancels any pending unbind check.
                if (mHandler.hasMessages(UNBIND)) {
                    mHandler.removeMessages(UNBIND);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            synchronized (mCounterLock) {
                isSeedPending = false;
                mForegroundCounter--;
                if (mForegroundCounter <= 0) {
                    // At most one UNBIND is queued, so repeated stops do not stack delayed checks.
                    if (!mHandler.hasMessages(UNBIND)) {
                        mHandler.sendEmptyMessageDelayed(UNBIND, UNBIND_DELAY);
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };


    /**
     * initialize this controller, and register an callback {@link Application
     * .ActivityLifecycleCallbacks} to listen the client's lifecycle. Then the controller will check
     * whether the client is still on foreground after
     * {@link Application.ActivityLifecycleCallbacks#onActivityStopped(Activity)}
     *
     * @param context       client's context
     * @param serviceBinder default service binder instance
     */
    @Override
    public void init(Context context, ServiceBinder serviceBinder) {
        // Static, so a later init on any instance replaces the context used by every handler.
        mContext = context;
        mServiceBinder = serviceBinder;
        mAppBindStateListener = serviceBinder.getBindStateListener();
        // Main looper, so the UNBIND check runs on the same thread as the lifecycle callbacks.
        mHandler = new UnbindHandler(mContext.getMainLooper());
        mHandler.setServiceBinder(mServiceBinder);
        // Registered once per instance, so repeated init calls do not double-count starts and
        // stops.
        if (!isCallbackRegistered) {
            ((Application) context.getApplicationContext())
                    .registerActivityLifecycleCallbacks(mActivityLifeCallback);
            isCallbackRegistered = true;
        }
        // Activities started before init produced no callbacks, so the counter is seeded from the
        // current process state. If the app is not in the foreground, the counter is left
        // unchanged. The first start after the seed is taken as the seeded activity. When it was
        // another one, the counter is one short, and the UNBIND check lifts it again.
        ActivityManager am = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.
                    IMPORTANCE_FOREGROUND && processInfo.processName.equals(
                    mContext.getPackageName())) {
                synchronized (mCounterLock) {
                    mForegroundCounter = 1;
                    isSeedPending = true;
                }
                break;
            }
        }
    }

    /**
     * an policy to check that the caller is on foreground or not
     *
     * @return return true if the caller is on foreground. Otherwise, return false.
     */
    @Override
    public boolean bindAcceptable() {
        synchronized (mCounterLock) {
            // Binding is allowed only while at least one activity is counted as started.
            if (mForegroundCounter > 0) {
                return true;
            }
            return false;
        }
    }
}
