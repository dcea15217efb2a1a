/*
 * Gives client code one process-wide handle to the robot sensor service. bindService checks its
 * arguments, records the listener, sets up a ForegroundBindController once and binds with an
 * explicit Intent. The ServiceConnection then wraps the returned binder and checks the service's
 * version against this SDK's version. Only after that check does it mark the handle bound and call
 * onBind. The three data getters forward to the remote proxy and turn a RemoteException into an
 * unchecked RobotSensorException, so a connection must exist before any getter is used.
 */
package com.drarolin.robot.sdk.perception.sensor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.drarolin.robot.sdk.base.bind.ForegroundBindController;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.base.version.VersionMismatchException;

/**
 * Sensor.class, implements ServiceBinder
 */

public class Sensor implements ServiceBinder {
    private static final String TAG = "Sensor";

    /**
     * Both names feed the Intent's action, package and explicit component, so only that class in
     * that package is bound.
     */
    private static final String SERVICE_CLASS_NAME = "com.drarolin.robot.host.coreservice.locomotionservice.RobotSensorService";
    private static final String SERVICE_PACKAGE_NAME = "com.drarolin.robot.host.coreservice.locomotionservice";

    /***************************************************
     * private variable start
     ***************************************************/
    private IRobotSensorService mIRobotSensorService;

    /**
     * Shared by every caller of getInstance; all connection state below belongs to this single
     * instance.
     */
    private static Sensor mSensor;
    private Context mContext;
    private ServiceBinder.BindStateListener mBindStateListener;

    /**
     * isBind becomes true only after a successful version check, and unbindService sets it back to
     * false. isControllerSet limits the controller setup to the first bindService call.
     */
    private boolean isBind = false;
    private boolean isControllerSet = false;

    /***************************************************
     * private variable end
     ***************************************************/

    /***************************************************
     * private function start
     ***************************************************/
    private Sensor() {
    }

    /***************************************************
     * private function end
     ***************************************************/

    /***************************************************
     * public function start                            *
     ***************************************************/
    public static synchronized Sensor getInstance() {
        // Creation is lazy and runs under the class lock, so concurrent first calls still get one
        // instance.
        if (mSensor == null) {
            mSensor = new Sensor();
        }
        return mSensor;
    }

    public synchronized boolean connectService(Context context) {
        Intent intent = new Intent();
        intent.setAction(SERVICE_CLASS_NAME);
        intent.setPackage(SERVICE_PACKAGE_NAME);
        intent.setClassName(SERVICE_PACKAGE_NAME, SERVICE_CLASS_NAME);
        // BIND_AUTO_CREATE starts the service if needed. The returned boolean only reports whether
        // the bind request was accepted; the outcome arrives later in mServiceConnection.
        return context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public boolean bindService(Context context, ServiceBinder.BindStateListener bindStateListener) {
        if (context == null || bindStateListener == null) {
            throw new IllegalArgumentException("context and listener can't null");
        }
        // A repeat call after a successful bind keeps the earlier listener and does not bind
        // again.
        if (isBind) {
            return true;
        }
        mBindStateListener = bindStateListener;

        // The controller receives the caller's context and this object. Later calls skip this
        // block even if they pass a different context.
        if (!isControllerSet) {
            isControllerSet = true;
            ForegroundBindController controller = new ForegroundBindController();
            controller.init(context, this);
        }
        // The application context is stored and reused by unbindService, so the caller's own
        // context is not held.
        mContext = context.getApplicationContext();
        return connectService(mContext);
    }

    @Override
    public void unbindService() {
        // Needs the mContext set by an earlier bindService. Clearing isBind lets the next
        // bindService reach connectService again.
        mContext.unbindService(mServiceConnection);
        isBind = false;
    }

    @Override
    public ServiceBinder.BindStateListener getBindStateListener() {
        return mBindStateListener;
    }

    /**
     * Each getter uses the proxy set in onServiceConnected. That proxy is null before the first
     * connection and after a disconnect.
     */
    public UltrasonicData getUltrasonicDistance() {
        try {
            return mIRobotSensorService.getUltrasonicDistance();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotSensorException("getUltrasonicDistance error", e);
        }
    }

    public InfraredData getInfraredDistance() {
        try {
            return mIRobotSensorService.getInfraredDistance();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotSensorException("getInfraredDistance error", e);
        }
    }

    public RobotTotalInfo getRobotTotalInfo() {
        try {
            return mIRobotSensorService.getRobotTotalInfo();
        } catch (RemoteException e) {
            throw new RobotSensorException("getRobotTotalInfo error", e);
        }
    }
    /***************************************************
     * public function end                              *
     ***************************************************/

    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The proxy is stored before the version check, so it stays set even when the check
            // fails.
            mIRobotSensorService = IRobotSensorService.Stub.asInterface(service);

            // The SDK's own version is compared with the version reported by the service. On
            // either failure the listener hears onUnbind and onBind is never called.
            Version VERSION = VersionInfo.getVersion();
            try {
                Version bindVersion = mIRobotSensorService.getVersion();
                VERSION.check("VersionInfo", bindVersion);
            } catch (RemoteException re) {
                String error = "Cannot get Service version, err = " + re.getMessage();
                mBindStateListener.onUnbind(error);
                Logger.e(TAG, error, re);
                return;
            } catch (VersionMismatchException vme) {
                String error = "Version mismatch: " + vme.getMessage();
                mBindStateListener.onUnbind(error);
                Logger.e(TAG, "Version mismatch", vme);
                return;
            }
            isBind = true;
            mBindStateListener.onBind();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the proxy and reports the loss to the listener with an empty reason string.
            mIRobotSensorService = null;
            mBindStateListener.onUnbind("");
        }
    };

}
