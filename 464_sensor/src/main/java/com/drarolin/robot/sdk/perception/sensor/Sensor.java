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
 * <p>
 * Sensor is an implementation of getting robot's sensor data
 * <p>
 * implements ServiceBinder to get this API Instance.
 * <p>
 * provide getInfraredDistance, getUltrasonicDistance method to get sensor data.
 */
public class Sensor implements ServiceBinder {
    /**
     * LOG TAG
     */
    private static final String TAG = "Sensor";
    /**
     * Service name
     */
    private static final String SERVICE_CLASS_NAME = "com.drarolin.robot.host.coreservice.locomotionservice.RobotSensorService";
    /**
     * Service package
     */
    private static final String SERVICE_PACKAGE_NAME = "com.drarolin.robot.host.coreservice.locomotionservice";
    /**
     * Singleton Instance
     */
    private static Sensor mSensor;
    /**
     * Interface of service
     */
    private IRobotSensorService mIRobotSensorService;
    /**
     * Listener of service bind
     */
    private BindStateListener mBindStateListener;
    /**
     * ServiceConnection use to bind/unbind service
     * <p> checks the service version once connected
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The field is set before the version check, so it stays assigned even when the check
            // fails and the listener gets onUnbind.
            mIRobotSensorService = IRobotSensorService.Stub.asInterface(service);

            final Version clientVersion = VersionInfo.getVersion();
            Version sdkVersion;
            try {
                // The service reports its own version, and check compares it against this client's
                // version from VersionInfo.
                sdkVersion = mIRobotSensorService.getVersion();
                clientVersion.check("VersionInfo", sdkVersion);
            } catch (RemoteException e) {
                String error = "Cannot get Service version, err = " + e.getMessage();
                // The listener hears of the failure before the exception is thrown, and isBind
                // stays false.
                mBindStateListener.onUnbind(error);
                Logger.e(TAG, error, e);
                throw new RobotSensorException("Version mismatch", e);
            } catch (VersionMismatchException e) {
                String error = "Version mismatch: " + e.getMessage();
                mBindStateListener.onUnbind(error);
                Logger.e(TAG, "Version mismatch", e);
                throw e;
            }
            // Bound state and onBind happen only once the version check has passed.
            isBind = true;
            mBindStateListener.onBind();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, the data getters have no service to call until a new connection
            // arrives.
            mIRobotSensorService = null;
            isBind = false;
            mBindStateListener.onUnbind("");
        }
    };
    /**
     * Context used to send bind intent
     */
    private Context mContext;
    /**
     * flag to indicate whether service is bind
     */
    private boolean isBind = false;
    /**
     * flag to indicate whether bind controller is set
     */
    private boolean isControllerSet = false;

    /**
     * private constructor
     */
    private Sensor() {
    }

    /**
     * use this method to get Sensor instance
     *
     * @return Sensor instance
     */
    public static synchronized Sensor getInstance() {
        // Lazy creation under the class lock, so concurrent callers share one instance.
        if (mSensor == null) {
            mSensor = new Sensor();
        }
        return mSensor;
    }

    /**
     * connect to locomotion service
     *
     * @param context context used to send bind intent
     * @return result of sending bind intent instance
     */
    public synchronized boolean connectService(Context context) {
        Intent intent = new Intent();
        intent.setAction(SERVICE_CLASS_NAME);
        intent.setPackage(SERVICE_PACKAGE_NAME);
        // The explicit package and class target only the locomotion service's component.
        intent.setClassName(SERVICE_PACKAGE_NAME, SERVICE_CLASS_NAME);
        // The result only says whether the bind request was accepted; the real outcome arrives
        // later through mServiceConnection.
        return context.bindService(intent, mServiceConnection, context.BIND_AUTO_CREATE);
    }

    /**
     * method to bind service, use this method.
     * @param context context
     * @param listener listener {@link ServiceBinder.BindStateListener}while service bind/unbind
     *
     * @return true - the target service bind successed,false is failed.
     */
    public boolean bindService(Context context, BindStateListener listener) {
        // Both arguments are checked before any state changes.
        if (context == null || listener == null) {
            throw new IllegalArgumentException("context and listener can't null");
        }
        // When already bound, this returns true without replacing the listener.
        if (isBind) {
            return true;
        }
        mBindStateListener = listener;
        // The foreground controller is installed once per instance, however often binding is
        // repeated.
        if (!isControllerSet) {
            isControllerSet = true;
            new ForegroundBindController().init(context, this);
        }
        // The application context is kept so the stored reference doesn't tie up the caller's
        // Activity.
        mContext = context.getApplicationContext();
        return connectService(mContext);
    }

    /**
     * use this method unbind service
     */
    public void unbindService() {
        // mContext is set only by bindService, so this must follow a bindService call.
        mContext.unbindService(mServiceConnection);
        isBind = false;
    }

    /**
     * Get BindStateListener used this Sensor instance
     * @return a listener while service bind/unbind
     */
    public ServiceBinder.BindStateListener getBindStateListener() {
        return mBindStateListener;
    }

    /**
     * Get ultrasonic sensors distances
     *
     * @return ultrasonic sensor distances
     */
    public UltrasonicData getUltrasonicDistance() {
        try {
            // A RemoteException from the service is rethrown as an unchecked RobotSensorException.
            return mIRobotSensorService.getUltrasonicDistance();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotSensorException("getUltrasonicDistance error", e);
        }
    }

    /**
     * Get Infrared sensors distances
     *
     * @return Infrared sensor distances
     */
    public InfraredData getInfraredDistance() {
        try {
            return mIRobotSensorService.getInfraredDistance();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotSensorException("getInfraredDistance error", e);
        }
    }
}
