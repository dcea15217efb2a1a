/*
 * MINA socket client for the robot application, with a codec filter and a heartbeat filter ahead
 * of MobileMessageHandler. Connecting and disconnecting run on a dedicated HandlerThread through
 * MSG_CONNECT and MSG_DISCONNECT. Meanwhile connect() blocks its caller on the
 * isConnectionFinished monitor until the handler thread reports a failed attempt or the session
 * callback reports an open or a close. isSessionOpened and mIoSession are shared by the caller,
 * that thread and the MINA callbacks, and they change only under that monitor. After
 * MSG_DISCONNECT runs, the thread and handler are gone, so the instance cannot connect again.
 */
package com.drarolin.robot.mobile.sdk.connectivity;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.baseconnectivity.ByteMessage;
import com.drarolin.robot.sdk.baseconnectivity.MessageConnection;
import com.drarolin.robot.sdk.baseconnectivity.MessageRouter;
import com.drarolin.robot.sdk.baseconnectivity.MessageUtil;
import com.drarolin.robot.sdk.baseconnectivity.codec.CustomizeCodecFactory;

import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a mina based socket client that connects the mobile application with the robot application.
 *
 */
public class MobileMessageSocket implements android.os.Handler.Callback {
    private static final String TAG = "MobileMessageSocket";

    private static final int PORT = 7798;

    /**
     * In milliseconds and passed to setConnectTimeoutMillis, so a connect attempt gives up after 5
     * s.
     */
    private static final int CONNECTION_TIMEOUT = 5 * 1000;

    /**
     * MSG_CONNECT carries the IP string as obj. Handler.removeMessages(what, obj) matches obj by
     * identity, so the removals below cancel only messages posted with the same mIp reference.
     */
    private static final int MSG_CONNECT = 1;
    private static final int MSG_DISCONNECT = 2;

    private MobileMessageHandler mMobileMessageHandler = null;
    private NioSocketConnector mConnector = null;
    private IoSession mIoSession = null;

    private String mPackageName = null;
    private String mIp = null;


    private HandlerThread mHandlerThread = null;
    private Handler mHandler = null;

    /**
     * the status code shows the mobile whether is connected with robot.
     */
    private boolean isSessionOpened = false;
    /**
     * Serves both as the flag a waiting connect() polls and as the monitor. Every end of an
     * attempt (failure, open, close, disconnect) sets it true and calls notifyAll.
     */
    private final AtomicBoolean isConnectionFinished = new AtomicBoolean(false);

    private ServiceBinder.BindStateListener mBindStateListener = null;

    /**
     * Set when the robot reports that another mobile is already connected, and read on close to
     * pick the unbind reason. It is reset on the next open.
     */
    private boolean isRepeatedConnect = false;

    /**
     * Constructor
     */
    protected MobileMessageSocket() {
        Log.d(TAG, "MobileMessageSocket: init");
        mMobileMessageHandler = new MobileMessageHandler();


        // The blocking connect and teardown steps run on this thread; the handler uses this object
        // as its callback.
        mHandlerThread = new HandlerThread("ConnectThread");
        mHandlerThread.start();
        mHandler = new android.os.Handler(mHandlerThread.getLooper(), this);

        mConnector = new NioSocketConnector();
        CustomizeCodecFactory codecFactory = new CustomizeCodecFactory();
        mConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codecFactory));

        //Socket KeepAlive: send heart beat after 10s idle, 5s request timeout
        KeepAliveMessageFactory heartBeatFactory = new MobileKeepAliveImpl();
        // BOTH_IDLE means neither read nor write. setForwardEvent(true) also passes the idle
        // events on to MobileMessageHandler instead of the filter consuming them.
        KeepAliveFilter heartBeat = new KeepAliveFilter(heartBeatFactory, IdleStatus.BOTH_IDLE);
        heartBeat.setForwardEvent(true);
        heartBeat.setRequestInterval(10);
        heartBeat.setRequestTimeout(5);
        mConnector.getFilterChain().addLast("heart", heartBeat);

        //Connection time out.
        mConnector.setConnectTimeoutMillis(CONNECTION_TIMEOUT);

        /*
         * Socket attributes:
         * setWriteTimeout() -- the write timeout in seconds
         */
        mConnector.getSessionConfig().setWriteTimeout(5);
        mConnector.getSessionConfig().setReceiveBufferSize(1024000);
        mConnector.getSessionConfig().setReadBufferSize(1024000);
        mConnector.setHandler(mMobileMessageHandler);

        // Registered before any connect, so the first session open or close already reaches
        // mSessionStateCallback.
        setSessionStateChange(mSessionStateCallback);
    }

    protected synchronized void disconnect() {
        // Any queued connect is dropped and the teardown is posted; this returns without waiting
        // for it.
        mHandler.removeMessages(MSG_CONNECT, mIp);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_DISCONNECT));
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.d(TAG, "handleMessage() called with: msg = [" + msg + "]");
        switch (msg.what) {
            case MSG_CONNECT:
                synchronized (isConnectionFinished) {
                    // When already connected, this also clears any duplicate connect messages
                    // still queued.
                    if (isSessionOpened || mIoSession != null) {
                        mHandler.removeMessages(MSG_CONNECT, mIp);
                        return true;
                    }
                    ConnectFuture connectFuture = mConnector.connect(new InetSocketAddress(msg.obj.toString(), PORT));
                    // Blocks the handler thread for up to CONNECTION_TIMEOUT. On success nothing
                    // is signalled here; onSessionOpened sets the flag when MINA opens the
                    // session.
                    connectFuture.awaitUninterruptibly();
                    if (connectFuture.getException() != null) {
                        Log.e(TAG, "handleMessage, connect exception: ", connectFuture.getException());
                        //notify connect when exception occurred.
                        isConnectionFinished.set(true);
                        isConnectionFinished.notifyAll();
                    }
                }
                break;
            case MSG_DISCONNECT:
                synchronized (isConnectionFinished) {
                    mHandler.removeMessages(MSG_CONNECT, mIp);
                    if (!mConnector.isDisposed() && mIoSession != null) {
                        try {
                            //Send message to Robot app to unbind.
                            mMobileMessageHandler.sendUnbindInfo(mPackageName);
                            // Waits at most 100 ms for the session to close after the unbind
                            // notice. The state below is cleared whether or not it closed.
                            mIoSession.getCloseFuture().awaitUninterruptibly(100);
                            isSessionOpened = false;
                            mMobileMessageHandler.inputClosed(mIoSession);
                        } catch (Exception e) {
                            Log.e(TAG, "handleMessage: Get Exception: ", e);
                        }
                        mIoSession = null;
                    }
                    if (!mConnector.isDisposed()) {
                        mConnector.dispose();
                    }
                    // From here the handler, thread and connector are gone, which is why the
                    // router discards this socket after disconnect.
                    mMobileMessageHandler = null;
                    mHandler = null;
                    mHandlerThread.quit();
                    mHandlerThread = null;
                    isConnectionFinished.set(true);
                    isConnectionFinished.notifyAll();
                }
                break;
        }
        return true;
    }


    protected synchronized void initSocketClient(String packageName, String ip, ServiceBinder.BindStateListener listener) {
        Log.d(TAG, "initSocketClient() (mConnector == null) " + (mConnector == null));
        if (mConnector == null) {
            throw new NullPointerException("Connector is null pointer!");
        }
        Log.d(TAG, "initSocketClient package = [" + packageName + "], ip = [" + ip + "]");
        mIp = ip;
        mPackageName = packageName;
        mBindStateListener = listener;
    }


    protected synchronized boolean connect() {
        Log.d(TAG, "connect() isSessionOpened=" + isSessionOpened +
                ";" + "mIoSession != " + "null " + (mIoSession != null));
        if (isSessionOpened || mIoSession != null) {
            return true;
        }
        // A close with no waiter leaves the flag set: clear it before this attempt starts.
        isConnectionFinished.set(false);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_CONNECT, mIp));
        //wait until the connection attempt has finished
        synchronized (isConnectionFinished) {
            // The loop rechecks the flag every 500 ms and after each wake-up. An interrupt is
            // logged and waiting goes on, so this returns only after some attempt-ending event
            // sets the flag.
            while (!isConnectionFinished.get()) {
                try {
                    isConnectionFinished.wait(500);
                } catch (InterruptedException e) {
                    Log.e(TAG, "connect: Get InterruptedException: ", e);
                }
            }
        }
        //reset
        isConnectionFinished.set(false);
        // The result is true only if onSessionOpened ran and no close followed before this point.
        return isSessionOpened;
    }


    /**
     * Returns false once MSG_DISCONNECT has nulled the handler.
     */
    protected boolean isConnected() {
        return mMobileMessageHandler != null && mMobileMessageHandler.isConnected();
    }

    /**
     * Send json message to target receiver.
     *
     * @param toPackage target receiver
     * @param body      the message which content is {@link String}
     */
    protected void sendMessage(String toPackage, StringMessage body) throws MobileException {
        // Wraps the text in a JSON envelope: msg_id from the message, a fresh send timestamp
        // rather than the message's own, from set to this package, to set to the receiver, and
        // msg_body set to the text. Example: id 3 with text hi sent to pkg.b gives an object with
        // msg_id 3, to pkg.b and msg_body hi.
        JSONObject jsMessage = new JSONObject();
        try {
            jsMessage.put("msg_id", body.getId());
            jsMessage.put("timestamp", MessageUtil.getTimestamp());
            jsMessage.put("from", mPackageName);
            jsMessage.put("to", toPackage);
            jsMessage.put("msg_body", body.getContent());
        } catch (JSONException e) {
            throw MobileException.getJsonException(e.getMessage(), e);
        }
        // The field is read once into a local, so the null check and the call see the same
        // handler. After disconnect it is null, and the message is dropped with no exception.
        MobileMessageHandler handler = mMobileMessageHandler;
        if (handler != null && mConnector != null) {
            handler.sendMessage(jsMessage.toString(), toPackage);
        }
    }

    /**
     * Send buffer message to target receiver.
     *
     * @param toPackage target receiver
     * @param body      the message which content is {@code byte[]}
     */
    protected void sendMessage(String toPackage, BufferMessage body) throws MobileException {
        Log.d(TAG, "sendMessage() called with: to = [" + toPackage + "], body = [" + "id=" + body.getId() + "]");
        // The same fields as the JSON envelope, with a fresh send timestamp, are packed into one
        // byte frame by ByteMessage.
        ByteMessage message = new ByteMessage(body.getId(), MessageUtil.getTimestamp(), mPackageName,
                toPackage, body.getContent());
        byte[] bufferMessage = message.packByteMessage(message);
        MobileMessageHandler handler = mMobileMessageHandler;
        if (handler != null && mConnector != null) {
            handler.sendMessage(bufferMessage, toPackage);
        }
    }

    //Callback when the session state changes.
    private SessionStateCallback mSessionStateCallback = new SessionStateCallback() {

        @Override
        public void onSessionOpened(IoSession session) {
            // onBind runs before the waiting connect() is woken, so the listener hears of the bind
            // before bindService returns true.
            synchronized (isConnectionFinished) {
                isSessionOpened = true;
                isRepeatedConnect = false;
                mBindStateListener.onBind();
                mHandler.removeMessages(MSG_CONNECT, mIp);
                mIoSession = session;

                //notify unblock
                isConnectionFinished.set(true);
                isConnectionFinished.notifyAll();
            }
        }

        @Override
        public void onSessionRepeated(IoSession ioSession) {
            // The flag makes the next onSessionClosed report REPEATED_CONNECTION instead of
            // SESSION_CLOSED; only the next open clears it.
            isRepeatedConnect = true;
            ioSession.closeNow();
        }

        @Override
        public void onSessionClosed() {
            // Clearing mIoSession and isSessionOpened lets a later connect() start a new attempt
            // instead of returning true at once.
            synchronized (isConnectionFinished) {
                mIoSession = null;
                isSessionOpened = false;

                if (isRepeatedConnect) {
                    mBindStateListener.onUnbind(MessageError.REPEATED_CONNECTION);
                } else {
                    mBindStateListener.onUnbind(MessageError.SESSION_CLOSED);
                }

                //notify unblock: a connect() still waiting ends, even when the close came right
                // after the open
                isConnectionFinished.set(true);
                isConnectionFinished.notifyAll();
            }
        }
    };


    private void setSessionStateChange(SessionStateCallback callback) {
        mMobileMessageHandler.setSessionChangedCallback(callback);
    }

    /**
     * This method and those below forward to MobileMessageHandler, which the disconnect step sets
     * to null, so they are meant for calls while bound.
     */
    protected void setConnectionListener(MessageRouter.MessageConnectionListener messageConnectionListener) {
        mMobileMessageHandler.setMessageConnectionListener(messageConnectionListener);
    }

    protected void removeConnectionListener() {
        mMobileMessageHandler.removeMessageConnectionListener();
    }

    protected void setMetaData(String packageName, Set set) {
        mMobileMessageHandler.setMetaData(packageName, set);
    }

    protected void setListenersReady(String currentPackageName, String receiver,
                                     MessageConnection.ConnectionStateListener connectionStateListener,
                                     MessageConnection.MessageListener messageListener) {
        mMobileMessageHandler.setListenersReady(currentPackageName, receiver, connectionStateListener, messageListener);
    }

}
