/*
 * A process-wide singleton binds the app to a remote monitor service over AIDL, registers
 * callbacks once the binding connects, and forwards string messages. startWatch stores the
 * callback and package name, then binds. onServiceConnected keeps the interface, registers message
 * and state callbacks under that package name, and logs the connection. The state callback sets
 * mConnState, which gates both send methods. stopWatch unregisters, unbinds and resets all
 * connection state.
 */
package com.drarolin.robot.sdk.base.webmonitor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.drarolin.robot.sdk.base.webmonitorservice.IOnMessageCallback;
import com.drarolin.robot.sdk.base.webmonitorservice.IStateCallback;
import com.drarolin.robot.sdk.base.webmonitorservice.IWebMonitorServiceInterface;

/**
 * A top level wrapper of the web monitor aidl for applications to operate the web monitor service
 */
public class WebMonitorManager {

    private static final String TAG = WebMonitorManager.class.getSimpleName();

    /**
     * Null until the service connects, and again after a disconnect or stopWatch.
     */
    private IWebMonitorServiceInterface mInterface = null;
    private static WebMonitorManager mInstance = null;
    public IOnMessageCallback mMsgCallback = null;
    /**
     * Set by startWatch before binding, because the connection callback reads it later.
     */
    public String mPkgName = "";
    /**
     * True only while the service's last reported state was 0; sends are dropped otherwise.
     */
    private boolean mConnState = false;
    /**
     * Holds bindService's result; it makes repeated startWatch calls no-ops and lets stopWatch
     * run.
     */
    private boolean mConnectionAccepted;

    /**
     * The intent carries this value both as its action and as the explicit component class.
     */
    private static final String SERVICE_CLASS_NAME = "com.drarolin.robot.sdk.base.webmonitorservice.WebMonitorService";
    private static final String SERVICE_PACKAGE_NAME = "com.drarolin.robot.sdk.base.webmonitorservice";

    private WebMonitorManager(){

    }

    /**
     * single instance
     * @return WebMonitorManager
     */
    public static synchronized WebMonitorManager getInstance() {
        if(mInstance == null){
            mInstance = new WebMonitorManager();
        }
        return mInstance;
    }

    /**
     * service connection
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.v(TAG, "onServiceConnected");
            mInterface = IWebMonitorServiceInterface.Stub.asInterface(service);
            try {
                    if(mInterface != null && mPkgName != ""){
                        if(mMsgCallback != null){
                            mInterface.registerMsgCallback(mPkgName, mMsgCallback);
                        }
                        mInterface.registerStateCallback(mPkgName, new IStateCallback.Stub() {
                            @Override
                            public synchronized void onStateChanged(int state) throws RemoteException {
                                Log.d(TAG, "onStateChanged " + state);
                                // State 0 enables sending; any other value disables it.
                                mConnState = (state == 0);
                            }
                        });
                    }
                    // Any exception from registration or this log call is printed, not rethrown,
                    // so the binding remains but mConnState may stay false.
                    mInterface.send2("log", mPkgName + " APP/Module has connect Monitor service");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "onServiceDisconnected");
            // The binding is kept, so the system reconnects when the service restarts.
            mInterface = null;
            // Clearing state here drops messages until the service reconnects and reports state 0
            // again.
            mConnState = false;
        }

    };

    public synchronized boolean startWatch(Context context, IOnMessageCallback cb){
        // If already bound, this returns true without storing cb, so a new callback is ignored
        // until stopWatch.
        if (mConnectionAccepted) return true;

        // The application context keeps the binding independent of any activity's lifetime.
        context = context.getApplicationContext();
        mMsgCallback = cb;
        mPkgName = context.getPackageName();
        Intent serviceIntent = new Intent();
        serviceIntent.setAction(SERVICE_CLASS_NAME);
        serviceIntent.setPackage(SERVICE_PACKAGE_NAME);
        serviceIntent.setClassName(SERVICE_PACKAGE_NAME, SERVICE_CLASS_NAME);
        // True only means the bind was accepted; onServiceConnected arrives later.
        mConnectionAccepted = context.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        return mConnectionAccepted;
    }

    public synchronized boolean startWatch(Context context) {
        if (mConnectionAccepted) return true;

        context = context.getApplicationContext();
        // This variant binds without a message callback and discards any earlier one.
        mMsgCallback = null;
        mPkgName = context.getPackageName();
        Intent serviceIntent = new Intent();
        serviceIntent.setAction(SERVICE_CLASS_NAME);
        serviceIntent.setPackage(SERVICE_PACKAGE_NAME);
        serviceIntent.setClassName(SERVICE_PACKAGE_NAME, SERVICE_CLASS_NAME);
        mConnectionAccepted = context.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        return mConnectionAccepted;
    }

    public synchronized void stopWatch(Context context){

        // Calling this without a prior successful startWatch does nothing.
        if(!mConnectionAccepted) return;

        if(mInterface != null && mPkgName != ""){
            // A RemoteException while unregistering is printed, and unbinding still proceeds.
            try {
                mInterface.unRegisterMsgCallback(mPkgName);
                mInterface.unRegisterStateCallback(mPkgName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Unbinding goes through the application context that startWatch bound with.
        context.getApplicationContext().unbindService(mServiceConnection);
        mConnectionAccepted = false;
        mInterface = null;
        mConnState = false;
    }

    public void send(String msg){
        // While disconnected or in a nonzero state the message is silently discarded; call
        // exceptions are printed.
        if(mInterface != null && mConnState){
            try {
                mInterface.send(msg);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The keyed form goes through send2, the same call used for the connection log.
     */
    public void send(String key, String value){
        if(mInterface != null && mConnState){
            try {
                mInterface.send2(key, value);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
