package com.drarolin.robot.mobile.sdk.connectivity;

import android.util.Log;

import com.drarolin.robot.sdk.baseconnectivity.ByteMessage;
import com.drarolin.robot.sdk.baseconnectivity.MessageConnection;
import com.drarolin.robot.sdk.baseconnectivity.MessageRouter;

import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The MINA handler of the phone's session with the robot's connection service. It holds the
 * phone's part of the protocol.
 * <p>
 * Text frames are JSON. A string message is {"msg_id", "timestamp", "from", "to", "msg_body"};
 * every other text frame is a notice with a "type":
 * <ul>
 * <li>phone to robot: {@link #TYPE_METADATA} (package and manifest metadata, sent as the session
 * opens), {@link #TYPE_LISTENERS_READY} (from, to: the phone listens on the connection to "to"),
 * {@link #TYPE_UNBIND} (package: the phone leaves);</li>
 * <li>robot to phone: {@link #TYPE_CONNECTION} (name: a robot app to talk to),
 * {@link #TYPE_OPENED} and {@link #TYPE_CLOSED} (name: that connection opened or closed),
 * {@link #TYPE_REPEATED} (the robot is already connected with a phone of this package).</li>
 * </ul>
 * Byte frames are packed {@link ByteMessage}s. Heartbeats are left to the keep-alive filter.
 * Listener callbacks run on MINA's I/O thread.
 */
public class MobileMessageHandler extends IoHandlerAdapter {
    private static final String TAG = "MobileMessageHandler";

    public static final String KEY_TYPE = "type";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_METADATA = "metadata";
    public static final String KEY_NAME = "name";
    public static final String KEY_ID = "msg_id";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_FROM = "from";
    public static final String KEY_TO = "to";
    public static final String KEY_BODY = "msg_body";

    public static final String TYPE_METADATA = "metadata";
    public static final String TYPE_LISTENERS_READY = "listeners_ready";
    public static final String TYPE_UNBIND = "unbind";
    public static final String TYPE_CONNECTION = "connection";
    public static final String TYPE_OPENED = "opened";
    public static final String TYPE_CLOSED = "closed";
    public static final String TYPE_REPEATED = "repeated";

    private volatile IoSession mIoSession = null;
    private SessionStateCallback mSessionStateCallback = null;
    private MessageRouter.MessageConnectionListener mMessageConnectionListener = null;
    private String mPackageName = null;
    private Set<String> mMetaData = null;
    /**
     * Robot apps the robot announced and that have not closed; handed to a listener registered
     * later.
     */
    private final Set<String> mRobotApps = ConcurrentHashMap.newKeySet();
    /**
     * The listeners of each connection, by the robot app's package.
     */
    private final Map<String, ConnectionReadyInfo> mReadyInfos = new ConcurrentHashMap<>();

    /**
     * Sends this app's package and metadata. The session is reported opened once that write ends:
     * MINA completes the connect future only after this method returns, and MobileMessageSocket
     * waits for that future under the lock its onSessionOpened takes.
     */
    @Override
    public void sessionOpened(IoSession session) throws Exception {
        mIoSession = session;
        JSONObject metadata = new JSONObject();
        metadata.put(KEY_TYPE, TYPE_METADATA);
        metadata.put(KEY_PACKAGE, mPackageName);
        metadata.put(KEY_METADATA, new JSONArray(mMetaData));
        session.write(metadata.toString()).addListener(future -> {
            if (mSessionStateCallback != null) {
                mSessionStateCallback.onSessionOpened(session);
            }
        });
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        mIoSession = null;
        mRobotApps.clear();
        for (ConnectionReadyInfo info : mReadyInfos.values()) {
            info.getConnectionStateListener().onClosed(MessageError.SESSION_CLOSED);
        }
        mReadyInfos.clear();
        if (mSessionStateCallback != null) {
            mSessionStateCallback.onSessionClosed();
        }
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        if (message instanceof byte[]) {
            ByteMessage byteMessage = ByteMessage.unpackByteMessage((byte[]) message);
            ConnectionReadyInfo info = mReadyInfos.get(byteMessage.getFrom());
            if (info != null) {
                info.getMessageListener().onMessageReceived(new BufferMessage(byteMessage.getTimestamp(),
                        byteMessage.getContent(), byteMessage.getId()));
            }
            return;
        }
        JSONObject json = new JSONObject(message.toString());
        if (json.has(KEY_ID)) {
            ConnectionReadyInfo info = mReadyInfos.get(json.getString(KEY_FROM));
            if (info != null) {
                info.getMessageListener().onMessageReceived(new StringMessage(json.getLong(KEY_TIMESTAMP),
                        json.getString(KEY_BODY), json.getInt(KEY_ID)));
            }
            return;
        }
        String type = json.optString(KEY_TYPE);
        String name = json.optString(KEY_NAME);
        ConnectionReadyInfo info = mReadyInfos.get(name);
        switch (type) {
            case TYPE_CONNECTION:
                // Under the lock setMessageConnectionListener takes, so a listener set meanwhile
                // gets this robot app once, not twice.
                synchronized (this) {
                    mRobotApps.add(name);
                    if (mMessageConnectionListener != null) {
                        mMessageConnectionListener.onConnectionCreated(new MobileMessageConnection(name));
                    }
                }
                break;
            case TYPE_OPENED:
                if (info != null) {
                    info.getConnectionStateListener().onOpened();
                }
                break;
            case TYPE_CLOSED:
                mRobotApps.remove(name);
                mReadyInfos.remove(name);
                if (info != null) {
                    info.getConnectionStateListener().onClosed(MessageError.ROBOT_APP_DISCONNECTED);
                }
                break;
            case TYPE_REPEATED:
                if (mSessionStateCallback != null) {
                    mSessionStateCallback.onSessionRepeated(session);
                }
                break;
            default:
                Log.w(TAG, "messageReceived: unknown message " + message);
                break;
        }
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        Log.e(TAG, "exceptionCaught: ", cause);
    }

    /**
     * Tells the robot that this phone app leaves.
     */
    protected void sendUnbindInfo(String packageName) throws JSONException {
        IoSession session = mIoSession;
        if (session != null) {
            JSONObject unbind = new JSONObject();
            unbind.put(KEY_TYPE, TYPE_UNBIND);
            unbind.put(KEY_PACKAGE, packageName);
            session.write(unbind.toString());
        }
    }

    protected boolean isConnected() {
        IoSession session = mIoSession;
        return session != null && session.isConnected();
    }

    /**
     * Sends a string message (the JSON text built by MobileMessageSocket) and reports it sent, or
     * not sent, to the listener of the connection to "to".
     */
    protected void sendMessage(String message, String to) throws MobileException {
        IoSession session = getOpenSession();
        final StringMessage sent;
        try {
            JSONObject json = new JSONObject(message);
            sent = new StringMessage(json.getLong(KEY_TIMESTAMP), json.getString(KEY_BODY), json.getInt(KEY_ID));
        } catch (JSONException e) {
            throw MobileException.getJsonException(e.getMessage(), e);
        }
        session.write(message).addListener((WriteFuture future) -> reportSent(to, sent, future));
    }

    /**
     * Sends a byte message (a packed ByteMessage) and reports it sent, or not sent, to the listener
     * of the connection to "to".
     */
    protected void sendMessage(byte[] message, String to) throws MobileException {
        IoSession session = getOpenSession();
        ByteMessage byteMessage = ByteMessage.unpackByteMessage(message);
        final BufferMessage sent = new BufferMessage(byteMessage.getTimestamp(), byteMessage.getContent(),
                byteMessage.getId());
        session.write(message).addListener((WriteFuture future) -> reportSent(to, sent, future));
    }

    private IoSession getOpenSession() throws MobileException {
        IoSession session = mIoSession;
        if (session == null || !session.isConnected()) {
            throw MobileException.getNotConnectedException("The mobile isn't connected with the robot!");
        }
        return session;
    }

    private void reportSent(String to, com.drarolin.robot.sdk.baseconnectivity.Message message, WriteFuture future) {
        ConnectionReadyInfo info = mReadyInfos.get(to);
        if (info == null) {
            return;
        }
        if (future.isWritten()) {
            info.getMessageListener().onMessageSent(message);
        } else {
            info.getMessageListener().onMessageSentError(message, String.valueOf(future.getException()));
        }
    }

    protected void setSessionChangedCallback(SessionStateCallback callback) {
        mSessionStateCallback = callback;
    }

    /**
     * Hands the listener a connection for each robot app already announced, then for each one
     * announced later.
     */
    protected synchronized void setMessageConnectionListener(MessageRouter.MessageConnectionListener listener) {
        mMessageConnectionListener = listener;
        for (String name : mRobotApps) {
            listener.onConnectionCreated(new MobileMessageConnection(name));
        }
    }

    protected void removeMessageConnectionListener() {
        mMessageConnectionListener = null;
    }

    /**
     * Keeps this app's package and manifest metadata; they go to the robot when the session opens.
     */
    protected void setMetaData(String packageName, Set set) {
        mPackageName = packageName;
        mMetaData = set;
    }

    /**
     * Keeps the listeners of the connection from "from" to "to" and tells the robot they are ready.
     */
    protected void setListenersReady(String from, String to,
                                     MessageConnection.ConnectionStateListener connectionStateListener,
                                     MessageConnection.MessageListener messageListener) {
        mReadyInfos.put(to, new ConnectionReadyInfo(from, to, connectionStateListener, messageListener));
        IoSession session = mIoSession;
        if (session != null) {
            try {
                JSONObject ready = new JSONObject();
                ready.put(KEY_TYPE, TYPE_LISTENERS_READY);
                ready.put(KEY_FROM, from);
                ready.put(KEY_TO, to);
                session.write(ready.toString());
            } catch (JSONException e) {
                Log.e(TAG, "setListenersReady: ", e);
            }
        }
    }
}
