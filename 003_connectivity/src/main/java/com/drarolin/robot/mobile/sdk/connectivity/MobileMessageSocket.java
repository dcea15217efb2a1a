/*
 * Owns the MINA client connection to the robot and turns blocking connect and disconnect requests
 * into work on one background HandlerThread. connect posts a CONNECT message carrying the IP and
 * waits on the isConnectionFinished flag, which the worker, the session callbacks or a failed
 * attempt set and signal; the result is whether a session opened. Session events from the message
 * handler update the shared session fields under the same lock and notify the bind listener.
 * initSocketClient must run before connect, since it supplies the IP and bind listener the
 * callbacks use; after DISCONNECT the instance's thread and connector are gone.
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

import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileMessageSocket implements Handler.Callback {
    private static final String TAG = "MobileMessageSocket";
    private MobileMessageHandler mMobileMessageHandler = null;
    private NioSocketConnector mConnector = null;
    private IoSession mIoSession = null;
    private String mPackageName = null;
    private String mIp = null;
    private HandlerThread mHandlerThread = null;
    private Handler mHandler = null;
    private boolean isSessionOpened = false;
    /**
     * Serves as both monitor and flag: waiters in connect loop until it is true, and every path
     * that ends an attempt sets it and calls notifyAll while holding it.
     */
    private final AtomicBoolean isConnectionFinished = new AtomicBoolean(false);
    private ServiceBinder.BindStateListener mBindStateListener = null;
    /**
     * Set when a second connection is rejected, so the following close reports that reason instead
     * of a plain closed session.
     */
    private boolean isRepeatedConnect = false;

    /**
     * Port the connector dials on the robot; the timeout below is in milliseconds.
     */
    private static final int PORT = 7798;
    private static final int CONNECTION_TIMEOUT = 5000;
    private static final int CONNECT = 1;
    private static final int DISCONNECT = 2;

    protected MobileMessageSocket() {
        Log.d(TAG, "MobileMessageSocket: init");
        mMobileMessageHandler = new MobileMessageHandler();

        mHandlerThread = new HandlerThread("ConnectThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), this);

        mConnector = new NioSocketConnector();
        ProtocolCodecFactory codecFactory = new ObjectSerializationCodecFactory();
        ((ObjectSerializationCodecFactory) codecFactory).setDecoderMaxObjectSize(2 * 1024 * 1024);
        ((ObjectSerializationCodecFactory) codecFactory).setEncoderMaxObjectSize(2 * 1024 * 1024);
        mConnector.getFilterChain().addLast("codec",new ProtocolCodecFilter(codecFactory));
        KeepAliveMessageFactory heartBeatFactory = new MobileKeepAliveImpl();

        // Heartbeats start only after the session has been idle for both reads and writes.
        KeepAliveFilter heartBeat = new KeepAliveFilter(heartBeatFactory, IdleStatus.BOTH_IDLE);
        // Idle events are still passed on to the message handler after the filter handles them.
        heartBeat.setForwardEvent(true);
        // Both values are in seconds: a heartbeat goes out after 5 idle seconds and must be
        // answered within 2.
        heartBeat.setRequestInterval(5);
        heartBeat.setRequestTimeout(2);
        mConnector.getFilterChain().addLast("heart", heartBeat);  //heart beat
        mConnector.setConnectTimeoutMillis(CONNECTION_TIMEOUT);
        // Write timeout in seconds.
        mConnector.getSessionConfig().setWriteTimeout(2);
        mConnector.setHandler(mMobileMessageHandler);


        // Registered once the handler exists, so session events reach the callback below.
        setSessionStateChange(sessionStateCallback);

    }

    private SessionStateCallback sessionStateCallback = new SessionStateCallback() {
        @Override
        public void onSessionClosed() {
            synchronized (isConnectionFinished) {
                mIoSession = null;
                isSessionOpened = false;
                isConnectionFinished.set(true);
                isConnectionFinished.notifyAll();
            }
            // Runs outside the lock, after waiters in connect have already been released.
            if (isRepeatedConnect) {
                mBindStateListener.onUnbind("The robot has been connected with the other mobile!");
            } else {
                mBindStateListener.onUnbind("The IO session is closed.");
            }
        }

        @Override
        public void onSessionOpened(IoSession ioSession) {
            synchronized (isConnectionFinished) {
                isSessionOpened = true;
                isRepeatedConnect = false;
                mBindStateListener.onBind();
                // Queued CONNECT messages for this IP are dropped since a session now exists.
                mHandler.removeMessages(CONNECT, mIp);
                mIoSession = ioSession;
                isConnectionFinished.set(true);
                isConnectionFinished.notifyAll();
            }
        }

        @Override
        public void onSessionRepeated(IoSession ioSession) {
            // Marked before closing so onSessionClosed can report the repeated-connection reason.
            isRepeatedConnect = true;
            ioSession.closeNow();
        }
    };

    protected synchronized void disconnect() {
        // Pending connect attempts are cancelled first so the teardown isn't followed by a
        // reconnect on the same thread.
        mHandler.removeMessages(CONNECT, mIp);
        mHandler.sendMessage(mHandler.obtainMessage(DISCONNECT));
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.d(TAG, "handleMessage() called with: " + "msg = [" + msg + "]");
        switch (msg.what) {
            case CONNECT: {
                synchronized (isConnectionFinished) {
                    // A CONNECT arriving while a session exists only clears the queue instead of
                    // opening another connection.
                    if (!isSessionOpened && mIoSession == null) {
                        ConnectFuture cf = mConnector.connect(new InetSocketAddress(msg.obj.toString(), PORT));
                        // Blocks the worker thread up to the 5000 ms connect timeout; on success
                        // the flag is left for onSessionOpened to set.
                        cf.awaitUninterruptibly();
                        if (cf.getException() != null) {
                            Log.e(TAG, "handleMessage, connect exception: ", cf.getException());
                            isConnectionFinished.set(true);
                            isConnectionFinished.notifyAll();
                        }
                    } else {
                        mHandler.removeMessages(CONNECT, mIp);
                    }
                }
                break;
            }
            case DISCONNECT: {
                synchronized (isConnectionFinished) {

                    mHandler.removeMessages(CONNECT, mIp);
                    if (!mConnector.isDisposed() && mIoSession != null) {
                        // Gives the session up to 100 ms to finish closing before the handler is
                        // told the input ended and the connector is disposed.
                        mIoSession.getCloseFuture().awaitUninterruptibly(100);
                        isSessionOpened = false;
                        try {
                            mMobileMessageHandler.inputClosed(mIoSession);
                        } catch (Exception e) {
                            Log.e(TAG, "handleMessage: Get Exception: ", e);
                        }
                        mIoSession = null;
                        mConnector.dispose();

                    } else if (!mConnector.isDisposed()) {
                        mConnector.dispose();
                    }
                    // Clearing the handler, thread and looper references makes this instance
                    // single-use; the router builds a new one for the next bind.
                    mMobileMessageHandler = null;
                    mHandler = null;
                    mHandlerThread.quit();
                    mHandlerThread = null;
                    // Releases a connect caller still waiting, which then sees isSessionOpened
                    // false.
                    isConnectionFinished.set(true);
                    isConnectionFinished.notifyAll();
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    protected synchronized void initSocketClient(String packageName, String ip, ServiceBinder.BindStateListener bindStateListener) {
        if (mConnector == null) {
            throw new NullPointerException("Connector is null pointer!");
        }
        mIp = ip;
        mPackageName = packageName;
        mBindStateListener = bindStateListener;
    }

    protected synchronized boolean connect() {
        // An existing session short-circuits without posting work.
        if (isSessionOpened || mIoSession != null) {
            return true;
        }
        synchronized (isConnectionFinished) {
            // Reset before posting so a flag left over from an earlier attempt can't end this wait
            // early.
            isConnectionFinished.set(false);
        }
        mHandler.sendMessage(mHandler.obtainMessage(CONNECT, mIp));
        synchronized (isConnectionFinished) {
            // wait releases the monitor so the worker and callbacks can take it; the 500 ms bound
            // only rechecks the flag, and an interrupt is logged while waiting continues.
            while (!isConnectionFinished.get()) {
                try {
                    isConnectionFinished.wait(500);
                } catch (InterruptedException e) {
                    Log.e(TAG, "connect: Get InterruptedException: ", e);
                }
            }
            // Cleared again so the next caller starts from false.
            isConnectionFinished.set(false);
        }

        // True only if onSessionOpened ran during this attempt; a failed connect, a close or a
        // disconnect leaves it false.
        return isSessionOpened;

    }

    protected boolean isConnected() {
        // False after DISCONNECT, when the handler reference has been cleared.
        return mMobileMessageHandler != null && mMobileMessageHandler.isConnected();

    }

    /**
     * Wraps the text in a JSON envelope with id, timestamp, sender package, target and body; when
     * the handler or connector reference is null the message is dropped without an error.
     */
    protected void sendMessage(String to, StringMessage message) throws MobileException {
        JSONObject output = new JSONObject();
        try {
            output.put("msg_id", message.getId());
            output.put("timestamp", MessageUtil.getTimestamp());
            output.put("from", mPackageName);
            output.put("to", to);
            output.put("msg_body", message.getContent());
        } catch (JSONException jsonException) {
            throw MobileException.getJsonException(jsonException.getMessage(), jsonException);
        }

        if (mMobileMessageHandler != null && mConnector != null) {
            mMobileMessageHandler.sendMessage(output.toString(), to);
        }

    }

    protected void sendMessage(String to, BufferMessage message) throws MobileException{
        Log.d(TAG, "sendMessage() called with: " + "to = [" + to + "], body = [" + "id="+message.getId() +  "]");
        ByteMessage byteMessage = new ByteMessage(message.getId(), MessageUtil.getTimestamp(),
                                                mPackageName, to, message.getContent());
        // Same fields as the JSON envelope, packed into bytes by ByteMessage.
        byte[] sendMessage = byteMessage.packByteMessage(byteMessage);

        if (mMobileMessageHandler != null && mConnector != null) {
            mMobileMessageHandler.sendMessage(sendMessage, to);
        }
    }

    private void setSessionStateChange(SessionStateCallback sessionChangedCallback) {
        mMobileMessageHandler.setSessionChangedCallback(sessionChangedCallback);
    }

    protected void setConnectionListener(MessageRouter.MessageConnectionListener connectionListener) {
        mMobileMessageHandler.setMessageConnectionListener(connectionListener);
    }

    protected void removeConnectionListener() {
        mMobileMessageHandler.removeMessageConnectionListener();
    }

    protected void setMetaData(String packageName, Set set) {
        mMobileMessageHandler.setMetaData(packageName, set);
    }

    protected void setListenersReady(String from, String packageName,
                                     MessageConnection.ConnectionStateListener listener,
                                     MessageConnection.MessageListener messageListener) {
        mMobileMessageHandler.setListenersReady(from, packageName, listener, messageListener);
    }
}
