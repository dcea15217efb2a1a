/*
 * Process-wide singleton that owns one MobileMessageSocket and gives the app bind, listener and
 * send calls. bindService creates the socket if needed and hands it the manifest meta-data values,
 * the package name and the robot IP. It then blocks until the connect attempt ends and returns
 * whether a session opened. register, unregister, unbindService, the send methods and
 * setListenersReady all throw IllegalStateException when there is no socket. setConnectionIp must
 * run before bindService, because the IP is read only there.
 */
package com.drarolin.robot.mobile.sdk.connectivity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.baseconnectivity.MessageConnection;
import com.drarolin.robot.sdk.baseconnectivity.MessageRouter;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * This is a class extended from {@link MessageRouter} and designed to be a router to focus on the connection
 * between the mobile and the robot application.
 *
 */

public class MobileMessageRouter extends MessageRouter {
    private static final String TAG = "MobileMessageRouter";

    /**
     * Created lazily by getInstance. It is static, so it is shared by every caller for the life of
     * the process.
     */
    private static MobileMessageRouter mMobileMessageRouter = null;

    private Context mContext = null;
    private MobileMessageSocket mMobileMessageSocket = null;

    private MessageConnectionListener mMessageConnectionListener = null;

    /**
     * Starts empty and is replaced only by a valid dotted IPv4 address in setConnectionIp.
     * bindService passes whatever value is current to the socket.
     */
    private String mIp = "";

    /**
     * Constructor
     */
    private MobileMessageRouter() {
    }

    /**
     * Static method to get instance.
     */
    public static synchronized MobileMessageRouter getInstance() {
        if (mMobileMessageRouter == null) {
            mMobileMessageRouter = new MobileMessageRouter();
        }
        return mMobileMessageRouter;
    }

    /**
     * Mobile register listener to observe the connect status between the mobile and robot application.
     *
     * @param listener Implement {@link MessageConnectionListener}
     */
    public synchronized void register(MessageConnectionListener listener) throws Exception {
        if (listener == null) {
            throw new IllegalArgumentException("MessageConnectionListener can't be null!");
        }
        // The socket is created in bindService, so registering before binding fails here.
        if (mMobileMessageSocket == null) {
            throw new IllegalStateException("MobileMessageRouter isn't bind");
        }
        // Stored here for isRegistered and passed to the socket, which hands it to its message
        // handler.
        mMessageConnectionListener = listener;
        mMobileMessageSocket.setConnectionListener(mMessageConnectionListener);
    }

    /**
     * Set the robot ip.
     *
     * @param ip The ip of the robot.
     */
    public synchronized void setConnectionIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            throw new IllegalArgumentException("IP can't be null!");
        }
        if (!isIpLegal(ip)) {
            throw new IllegalArgumentException("IP " + ip + " is illegal!");
        }
        mIp = ip;
    }

    /**
     * Mobile unregister listener, stop observing the connect status.
     */
    public synchronized void unregister() {
        if (mMobileMessageSocket == null) {
            throw new IllegalStateException("MobileMessageRouter isn't bind");
        }
        mMobileMessageSocket.removeConnectionListener();
        mMessageConnectionListener = null;
    }

    @Override
    public boolean isRegistered() {
        return mMessageConnectionListener != null;
    }

    /**
     * @return true while the socket is connected with the robot
     */
    @Override
    public boolean isBind() {
        // Both checks are needed: unbindService nulls the socket at once, and the handler reports
        // whether the session is currently up.
        return mMobileMessageSocket != null && mMobileMessageSocket.isConnected();
    }

    /**
     * Bind service with connection.
     *
     * @param context  The context to bind the service
     * @param listener {@link ServiceBinder.BindStateListener} to observe the bind status of the service and robot
     *                 application
     */
    public boolean bindService(Context context, ServiceBinder.BindStateListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null!");
        }
        if (listener == null) {
            throw new IllegalArgumentException("BindStateListener can't be null!");
        }
        // A socket left from an earlier bindService is reused; only unbindService drops it.
        if (mMobileMessageSocket == null) {
            mMobileMessageSocket = new MobileMessageSocket();
        }
        // The application context is kept so this static singleton holds no reference to the
        // caller's activity or service.
        mContext = context.getApplicationContext();
        // A MobileException while reading meta-data is only logged and binding goes on.
        // getMetaData's IllegalArgumentException, for example when the manifest has no meta-data,
        // propagates out of bindService.
        try {
            setMetaData(mContext.getPackageName(), getMetaData(mContext));
        } catch (MobileException e) {
            Log.e(TAG, "Get MobileException: ", e);
        }

        // connect() blocks this thread until the attempt fails, a session opens or it closes
        // again. It returns true only if a session is open at that point.
        mMobileMessageSocket.initSocketClient(mContext.getPackageName(), mIp, listener);
        return mMobileMessageSocket.connect();
    }

    /**
     * Unbind service with connection.
     */
    public void unbindService() {
        if (mMobileMessageSocket == null) {
            throw new IllegalStateException("MobileMessageRouter isn't bind");
        }
        if (mMessageConnectionListener != null) {
            mMobileMessageSocket.removeConnectionListener();
            mMessageConnectionListener = null;
        }
        // disconnect only posts a message to the socket's thread and returns. Dropping the
        // reference at once makes isBind false and makes the next bindService build a new socket.
        mMobileMessageSocket.disconnect();
        mMobileMessageSocket = null;
    }

    /**
     * Send buffer message to a specified Receiver.
     *
     */
    protected void sendBufferMessage(String packageName, BufferMessage body) throws MobileException {
        if (mMobileMessageSocket == null) {
            throw new IllegalStateException("MobileMessageRouter isn't bind");
        }
        mMobileMessageSocket.sendMessage(packageName, body);
    }

    /**
     * Send string message to a specified Receiver.
     *
     */
    protected void sendStringMessage(String packageName, StringMessage body) throws MobileException {
        if (mMobileMessageSocket == null) {
            throw new IllegalStateException("MobileMessageRouter isn't bind");
        }
        mMobileMessageSocket.sendMessage(packageName, body);
    }

    protected void setListenersReady(String packageName, MessageConnection.ConnectionStateListener listener,
                                     MessageConnection.MessageListener messageListener) throws MobileException {
        if (mMobileMessageSocket == null) {
            throw new IllegalStateException("MobileMessageRouter isn't bind");
        }
        mMobileMessageSocket.setListenersReady(mContext.getPackageName(), packageName, listener, messageListener);
    }

    /**
     * Collects the non-empty string values of the app's manifest meta-data and drops the keys.
     * Equal values merge because the result is a set. Bundle.getString returns null for non-string
     * entries, so they are skipped. Example: entries a="x", b="x", c="" and d=5 give {"x"}.
     */
    protected synchronized Set getMetaData(Context context) throws MobileException {
        if (context == null) {
            throw new IllegalArgumentException("The context can't be null!");
        }

        ApplicationInfo appInfo = null;
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            throw new IllegalArgumentException("Cannot get PackageManager.");
        }
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw MobileException.getPackageNameNotFound(e.getMessage(), e);
        }

        if (appInfo == null) {
            throw new IllegalArgumentException("Cannot get ApplicationInfo.");
        }
        Bundle appMetaData = appInfo.metaData;
        // An app with no meta-data in its manifest gets an unchecked IllegalArgumentException
        // here, not a MobileException.
        if (appMetaData == null) {
            throw new IllegalArgumentException("The application metadata is illegal!");
        }
        Set<String> metaData = new HashSet<String>();
        for (String key : appMetaData.keySet()) {
            String value = appMetaData.getString(key);
            if (!TextUtils.isEmpty(value)) {
                metaData.add(value);
            }
        }
        return metaData;
    }

    private void setMetaData(String packageName, Set set) {
        if (mMobileMessageSocket == null) {
            throw new IllegalStateException("MobileMessageRouter isn't bind!");
        }
        if (set == null) {
            throw new IllegalArgumentException("Get metadata failed!");
        }
        mMobileMessageSocket.setMetaData(packageName, set);
    }

    private boolean isIpLegal(String ip) {
        String IP_REGEX = "(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\." +
                "(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])";
        Pattern pattern = Pattern.compile(IP_REGEX);
        return pattern.matcher(ip).matches();
    }
}
