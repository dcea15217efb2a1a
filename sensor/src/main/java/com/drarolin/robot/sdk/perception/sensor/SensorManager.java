/*
 * Client-side binding to the remote robot sensor service: it binds by explicit component, checks
 * the SDK version against the service's version once connected, and then forwards each ISensor
 * query through the binder proxy. The queries need a connected proxy, which stays null until
 * onServiceConnected succeeds and after a disconnect. Shared state is the application context, the
 * listener and three flags that track the controller setup, the pending bind request and the
 * verified connection. Every remote failure in a query is rethrown as RobotSensorException, so
 * callers see no checked exception.
 */
package com.drarolin.robot.sdk.perception.sensor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.drarolin.robot.algo.tf.AlgoTfData;
import com.drarolin.robot.sdk.base.bind.ForegroundBindController;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.base.version.VersionMismatchException;

class SensorManager extends ISensor implements ServiceBinder {
    private static final String TAG = "SensorManager";
    private static final String SERVICE_CLASS_NAME =
            "com.drarolin.robot.host.coreservice.locomotionservice.RobotSensorService";

    private static final String SERVICE_PACKAGE_NAME =
            "com.drarolin.robot.host.coreservice.locomotionservice";
    /**
     * Application context kept so later unbind calls use the same context that made the bind.
     */
    private Context mContext;
    private IRobotSensorService mIRobotSensorService;
    private BindStateListener mBindStateListener;
    /**
     * True only after the version check has passed and until an unbind, a disconnect or a bind
     * error.
     */
    private boolean isBind = false;
    private boolean isControllerSet = false;
    /**
     * True from an accepted bind request until unbindService or bindError releases it; it decides
     * whether unbindService has anything to release.
     */
    private boolean isBindRequested = false;

    ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIRobotSensorService = IRobotSensorService.Stub.asInterface(service);
            Version sdkVersion = VersionInfo.getVersion();

            String errInfo;
            try{
                Version serviceVersion = mIRobotSensorService.getVersion();
                // Both the remote call and the comparison can fail; either way bindError unbinds,
                // and the listener gets onUnbind rather than onBind.
                sdkVersion.check("VersionInfo", serviceVersion);
            } catch (RemoteException e) {
                errInfo = "Cannot get Service version, err = " +  e.getMessage();
                bindError(e, errInfo);
                return;
            } catch (VersionMismatchException e) {
                errInfo = "Version mismatch: " +  e.getMessage();
                bindError(e, errInfo);
                return;
            }
            // Set before onBind so that isBind() already reports true inside the listener
            // callback.
            isBind = true;
            mBindStateListener.onBind();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // isBindRequested stays true here, so a later unbindService still releases the
            // connection; the listener is told before isBind is cleared.
            mIRobotSensorService = null;
            mBindStateListener.onUnbind("Service Disconnected");
            isBind = false;
        }
    };

    synchronized boolean connectService(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.drarolin.robot.host.coreservice.locomotionservice.RobotSensorService");
        intent.setPackage(SERVICE_PACKAGE_NAME);
        intent.setClassName(SERVICE_PACKAGE_NAME, SERVICE_CLASS_NAME );

        // Returns whether the system accepted the request, not whether the service is connected;
        // BIND_AUTO_CREATE starts the service if it is not running.
        return context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * Runs from onServiceConnected after a failed check, so the connection is live and must be
     * unbound; the flags are cleared so a later unbindService does nothing.
     */
    private void bindError(Exception e, String errorInfo) {
        mBindStateListener.onUnbind(errorInfo);
        Logger. e(TAG, errorInfo, e);
        isBind = false;
        isBindRequested = false;
        mContext.unbindService(mServiceConnection);
    }

    @Override
    public boolean bindService(Context context, BindStateListener listener) {
        if (context == null || listener == null) {
            throw new IllegalArgumentException("context and listener can't null");
        }
        // When already bound, the new listener is ignored and the earlier one is kept.
        if (isBind) {
            return true;
        }
        mBindStateListener = listener;
        // ForegroundBindController is initialised only once per instance, with the context of the
        // first call.
        if (!isControllerSet) {
            isControllerSet = true;
            ForegroundBindController controller = new ForegroundBindController();
            controller.init(context, this);
        }

        mContext = context.getApplicationContext();
        // A false result leaves nothing to unbind, so unbindService will return at once.
        isBindRequested = connectService(mContext);
        return isBindRequested;
    }

    @Override
    public void unbindService() {
        // Acts while a bind request is held: bound, still waiting for onServiceConnected, or after
        // the service disconnected.
        if (!isBindRequested) {
            return;
        }
        // The flags are cleared before the connection is released, and this path does not notify
        // the listener itself.
        isBindRequested = false;

        isBind = false;
        mContext.unbindService(mServiceConnection);
    }

    @Override
    public boolean isBind() {
        return isBind;
    }

    @Override
    public BindStateListener getBindStateListener() {
        return mBindStateListener;
    }

    @Override
    UltrasonicData getUltrasonicDistance() {
        try{
            // Needs a connected proxy, so this and the other queries must wait until onBind has
            // been received.
            return mIRobotSensorService.getUltrasonicDistance();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotSensorException("getUltrasonicDistance error", e);
        }
    }

    @Override
    InfraredData getInfraredDistance() {
        try{
            return mIRobotSensorService.getInfraredDistance();
        }catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotSensorException("getInfraredDistance error", e);
        }
    }

    @Override
    RobotTotalInfo getRobotTotalInfo() {
        try{
            return mIRobotSensorService.getRobotTotalInfo();
        } catch (RemoteException e) {
            throw new RobotSensorException("getRobotTotalInfo error",e);
        }
    }

    @Override
    AlgoTfData getTfData(String target, String source, long stamp, int spaceMs) {
        try {
            // stamp and spaceMs go to the service unchanged; how they are interpreted is up to the
            // service.
            return mIRobotSensorService.getTfData(target, source, stamp, spaceMs);
        } catch (RemoteException re) {
            throw new RobotSensorException("getTfData error", re);
        }
    }

    @Override
    RobotTotalInfo2 getRobotTotalInfo2() {
        try {
            return mIRobotSensorService.getRobotTotalInfo2();
        } catch (RemoteException e) {
            throw new RobotSensorException("getRobotTotalInfo2 error",e);
        }
    }

}
