/*
 * Process-wide entry point that binds the app to a robot over a socket and routes messages through
 * it. getInstance hands out one shared router; bindService must run before register, unregister
 * and the send methods, which throw IllegalStateException otherwise. Binding reads the app's
 * manifest meta-data, passes it with the package name and the stored IP to a socket object, then
 * blocks until that connect attempt finishes. unbindService tears the socket down and drops it, so
 * the next bind builds a fresh one. The IP must be set through setConnectionIp before bindService,
 * because it is copied into the socket at bind time.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileMessageRouter extends MessageRouter {
    private static final String TAG = "MobileMessageRouter";
    private static MobileMessageRouter mMobileMessageRouter = null;
    private Context mContext = null;
    private MobileMessageSocket mMobileMessageSocket = null;
    private MessageConnectionListener mMessageConnectionListener = null;
    /**
     * Copied into the socket only when bindService runs; a later change needs a rebind to take
     * effect.
     */
    private String mIp = "";

    private MobileMessageRouter() {
    }

    /**
     * Lazily creates the single instance; synchronized so two first callers can't build two
     * routers.
     */
    public static synchronized MobileMessageRouter getInstance() {
        if (mMobileMessageRouter == null) {
            mMobileMessageRouter = new MobileMessageRouter();
        }
        return mMobileMessageRouter;
    }

    public synchronized void register(MessageConnectionListener messageConnectionListener) throws Exception {
        if (messageConnectionListener == null) {
            throw new IllegalArgumentException("MessageConnectionListener can't be null!");
        }
        if (mMobileMessageSocket == null) {
            throw new IllegalStateException("MobileMessageRouter isn't bind");
        }
        mMessageConnectionListener = messageConnectionListener;
        // A second register overwrites the stored listener and hands the new one to the socket.
        mMobileMessageSocket.setConnectionListener(mMessageConnectionListener);
    }

    public synchronized void setConnectionIp(String ip){
        if (TextUtils.isEmpty(ip)){
            throw new IllegalArgumentException("IP can't be null!");
        }
        if (!isIpIllegal(ip)) {
            throw new IllegalArgumentException("IP isn't illegal");
        }
        mIp = ip;
    }

    public synchronized void unregister() {
        if (mMobileMessageSocket == null) {
            throw new IllegalStateException("MobileMessageRouter isn't bind");
        }
        if (mMessageConnectionListener == null) {
            throw new IllegalStateException("MessageConnectionListener isn't registered");
        }
        mMobileMessageSocket.removeConnectionListener();
        mMessageConnectionListener = null;
    }

    @Override
    public boolean bindService(Context context, ServiceBinder.BindStateListener bindStateListener) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null!");
        }
        if (bindStateListener == null) {
            throw new IllegalArgumentException("BindStateListener can't be null!");
        }
        if (mMobileMessageSocket == null) {
            mMobileMessageSocket = new MobileMessageSocket();
        }
        // Keeping the application context rather than the caller's avoids tying the long-lived
        // singleton to a short-lived component.
        mContext = context.getApplicationContext();
        try {
            // A MobileException from reading meta-data is only logged; binding then continues
            // without metadata being sent to the socket.
            setMetaData(mContext.getPackageName(), getMetaData(mContext));
        } catch (MobileException e) {
            Log.e(TAG, "Get MobileException: ", e);
        }
        mMobileMessageSocket.initSocketClient(mContext.getPackageName(), mIp, bindStateListener);
        // Blocks the calling thread until the socket reports success or failure, returning whether
        // a session is open.
        return mMobileMessageSocket.connect();
    }

    @Override
    public void unbindService() {
        if (mMobileMessageSocket == null) {
            throw new IllegalStateException("MobileMessageRouter isn't bind");
        }
        mMobileMessageSocket.disconnect();
        // The disconnected socket shuts down its own worker thread, so it can't be reused and is
        // discarded here.
        mMobileMessageSocket = null;
    }

    @Override
    protected void sendBufferMessage(String to, BufferMessage message) throws MobileException{
        if (mMobileMessageSocket == null) {
            throw new IllegalStateException("MobileMessageRouter isn't bind");
        }

        mMobileMessageSocket.sendMessage(to,message);
    }

    @Override
    protected void sendStringMessage(String to, StringMessage message) throws MobileException{
        if (mMobileMessageSocket == null) {
            throw new IllegalStateException("MobileMessageRouter isn't bind");
        }

        mMobileMessageSocket.sendMessage(to,message);
    }

    @Override
    protected void setListenersReady(String to,
                                     MessageConnection.ConnectionStateListener connectionStateListener,
                                     MessageConnection.MessageListener messageListener) throws MobileException {
        if (mMobileMessageSocket == null) {
            throw new IllegalStateException("MobileMessageRouter isn't bind");
        }

        // The router's own package name is passed as the sender alongside the target.
        mMobileMessageSocket.setListenersReady(mContext.getPackageName(), to ,
                connectionStateListener, messageListener);
    }

    /**
     * Collects the non-empty string values of the app's manifest meta-data; keys are dropped,
     * duplicate values collapse into one entry, and entries whose value isn't a String read as
     * null from getString and are skipped. For example keys a→"x", b→"x", c→"" yield {"x"}. A
     * missing package becomes a MobileException; a manifest with no meta-data throws
     * IllegalArgumentException.
     */
    protected synchronized Set getMetaData(Context context) throws MobileException {
        if (context == null) {
            throw new IllegalArgumentException("The context can't be null!");
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            throw new IllegalArgumentException("Cannot get PackageManager.");
        }

        ApplicationInfo applicationInfo;
        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            throw MobileException.getPackageNameNotFound(nameNotFoundException.getMessage(), nameNotFoundException);
        }
        if (applicationInfo == null) {
            throw new IllegalArgumentException("Cannot get ApplicationInfo.");
        }

        Bundle bundle = applicationInfo.metaData;
        if (bundle == null) {
            throw new IllegalArgumentException("The application metadata is illegal!");
        }
        Set<String> set = new HashSet<String>();
        for (String key : bundle.keySet()) {
            String value = bundle.getString(key);
            if (!TextUtils.isEmpty(value)) {
                set.add(value);
            }
        }

        return set;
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

    /**
     * Accepts exactly four dot-separated parts, each 0–255 written with up to three digits (one-
     * and two-digit parts may carry a leading zero, as in "01"); matches() requires the whole
     * string, so trailing text such as a port fails.
     */
    private boolean isIpIllegal(String ip) {
        String ipCheck = "(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])" +
                        "\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])" +
                        "\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])" +
                        "\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])";
        Pattern pattern = Pattern.compile(ipCheck);
        Matcher matcher = pattern.matcher(ip);
        return matcher.matches();
    }
}
