/*
 * Stand-in for the robot's connection service (package com.drarolin.robot.coreservice.connectionservice,
 * bound by action com.drarolin.robot.coreservice.CONNECTION_SERVICE), a host program on the robot.
 * Robot apps reach it over binder (the SDK's IRobotRouterAidl); phone apps reach it over TCP on
 * 127.0.0.1:7798 with the SDK's own codec, and it answers their heartbeats. It pairs a phone app with
 * each registered robot app that the phone's manifest metadata names, announces each side to the
 * other, opens the connection once both have set their listeners, relays string and byte messages
 * both ways with sent and received callbacks, and closes the connection when either side leaves.
 */
package com.drarolin.robot.coreservice.connectionservice;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.drarolin.robot.mobile.sdk.connectivity.MobileMessageHandler;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.baseconnectivity.ByteMessage;
import com.drarolin.robot.sdk.baseconnectivity.ConnectionInfo;
import com.drarolin.robot.sdk.baseconnectivity.MessageUtil;
import com.drarolin.robot.sdk.baseconnectivity.codec.CustomizeCodecFactory;
import com.drarolin.robot.sdk.connectivity.IConnectionStateListener;
import com.drarolin.robot.sdk.connectivity.IMessageConnectionListener;
import com.drarolin.robot.sdk.connectivity.IMessageListener;
import com.drarolin.robot.sdk.connectivity.IRobotRouterAidl;

import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConnectionService extends IRobotRouterAidl.Stub {

    public static final String PACKAGE_NAME = "com.drarolin.robot.coreservice.connectionservice";
    public static final String CLASS_NAME = PACKAGE_NAME + ".ConnectionService";
    public static final String ACTION = "com.drarolin.robot.coreservice.CONNECTION_SERVICE";
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 7798;
    /** reason a robot app's connection is closed with when its phone leaves */
    public static final String MOBILE_DISCONNECTED = "The mobile is disconnected!";

    private static final String TAG = "ConnectionService";
    private static final String PHONE = "phone";

    /** One connection between a robot app and a phone app. */
    private static class Link {
        final String mRobot;
        final ConnectionInfo mPhone;
        IConnectionStateListener mStateListener;
        IMessageListener mMessageListener;
        boolean isPhoneReady;
        boolean isOpened;

        Link(String robot, ConnectionInfo phone) {
            mRobot = robot;
            mPhone = phone;
        }
    }

    private interface RemoteCall {
        void run() throws RemoteException;
    }

    private final Version mVersion = new Version(Version.CHANNEL_STABLE, "0.5.93", 5000093, 500000);
    private final Map<String, IBinder> mWatchers = new HashMap<>();
    private final Map<String, IMessageConnectionListener> mRobotApps = new HashMap<>();
    private final Map<String, ConnectionInfo> mPhones = new HashMap<>();
    /** by robot package + "/" + phone package */
    private final Map<String, Link> mLinks = new HashMap<>();
    private NioSocketAcceptor mAcceptor = null;

    /** Starts listening for phones on 127.0.0.1:7798. */
    public synchronized void listen() throws IOException {
        mAcceptor = new NioSocketAcceptor();
        mAcceptor.setReuseAddress(true);
        mAcceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new CustomizeCodecFactory()));
        mAcceptor.getFilterChain().addLast("heart", new KeepAliveFilter(new Heartbeat(), IdleStatus.BOTH_IDLE));
        mAcceptor.setHandler(new PhoneHandler());
        mAcceptor.bind(new InetSocketAddress(HOST, PORT));
    }

    /** Stops listening and closes every phone's session. */
    public void close() {
        NioSocketAcceptor acceptor;
        synchronized (this) {
            acceptor = mAcceptor;
            mAcceptor = null;
        }
        if (acceptor != null) {
            acceptor.unbind();
            acceptor.dispose(true);
        }
    }

    @Override
    public Version getVersion() {
        return mVersion;
    }

    @Override
    public synchronized void registerWatcher(IBinder token, String packageName) {
        mWatchers.put(packageName, token);
    }

    /** The robot app leaves: its connections close. */
    @Override
    public synchronized void unregisterWatcher(String packageName) {
        mWatchers.remove(packageName);
        mRobotApps.remove(packageName);
        for (Link link : new ArrayList<>(mLinks.values())) {
            if (link.mRobot.equals(packageName)) {
                mLinks.remove(key(link.mRobot, link.mPhone.getPackageName()));
                notice(link.mPhone.getIoSession(), MobileMessageHandler.TYPE_CLOSED, packageName);
            }
        }
    }

    @Override
    public synchronized void register(String packageName, IMessageConnectionListener listener) {
        mRobotApps.put(packageName, listener);
        for (ConnectionInfo phone : mPhones.values()) {
            if (phone.getMetadata().contains(packageName)
                    && !mLinks.containsKey(key(packageName, phone.getPackageName()))) {
                announce(packageName, phone);
            }
        }
    }

    @Override
    public synchronized void unregister(String packageName) {
        mRobotApps.remove(packageName);
    }

    @Override
    public synchronized void addListeners(String packageName, String name,
                                          IConnectionStateListener connectionStateListener,
                                          IMessageListener messageListener) {
        Link link = mLinks.get(key(packageName, name));
        if (link != null) {
            link.mStateListener = connectionStateListener;
            link.mMessageListener = messageListener;
            open(link);
        }
    }

    @Override
    public synchronized void sendBufferMessage(String packageName, String name, int messageId, byte[] content) {
        Link link = mLinks.get(key(packageName, name));
        if (link == null || link.mMessageListener == null) {
            return;
        }
        IMessageListener listener = link.mMessageListener;
        long timestamp = MessageUtil.getTimestamp();
        byte[] packed = ByteMessage.packByteMessage(new ByteMessage(messageId, timestamp, packageName, name, content));
        link.mPhone.getIoSession().write(packed).addListener((WriteFuture future) -> call(() -> {
            if (future.isWritten()) {
                listener.onBufferMessageSent(timestamp, content, messageId);
            } else {
                listener.onBufferMessageSentError(timestamp, content, messageId, String.valueOf(future.getException()));
            }
        }));
    }

    @Override
    public synchronized void sendStringMessage(String packageName, String name, int messageId, String content) {
        Link link = mLinks.get(key(packageName, name));
        if (link == null || link.mMessageListener == null) {
            return;
        }
        IMessageListener listener = link.mMessageListener;
        long timestamp = MessageUtil.getTimestamp();
        JSONObject json = new JSONObject();
        try {
            json.put(MobileMessageHandler.KEY_ID, messageId);
            json.put(MobileMessageHandler.KEY_TIMESTAMP, timestamp);
            json.put(MobileMessageHandler.KEY_FROM, packageName);
            json.put(MobileMessageHandler.KEY_TO, name);
            json.put(MobileMessageHandler.KEY_BODY, content);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        link.mPhone.getIoSession().write(json.toString()).addListener((WriteFuture future) -> call(() -> {
            if (future.isWritten()) {
                listener.onStringMessageSent(timestamp, content, messageId);
            } else {
                listener.onStringMessageSentError(timestamp, content, messageId, String.valueOf(future.getException()));
            }
        }));
    }

    /** A phone told its package and metadata: refuse a second phone of that package, else pair it. */
    private void phoneArrived(IoSession session, String packageName, Set<String> metadata) {
        ConnectionInfo old = mPhones.get(packageName);
        if (old != null && old.getIoSession().isConnected()) {
            notice(session, MobileMessageHandler.TYPE_REPEATED, null);
            return;
        }
        ConnectionInfo phone = new ConnectionInfo(packageName, metadata, session);
        session.setAttribute(PHONE, phone);
        mPhones.put(packageName, phone);
        for (String robot : mRobotApps.keySet()) {
            if (metadata.contains(robot)) {
                announce(robot, phone);
            }
        }
    }

    /** A phone left: the robot apps' connections with it close. */
    private void phoneLeft(IoSession session) {
        ConnectionInfo phone = (ConnectionInfo) session.removeAttribute(PHONE);
        if (phone == null || mPhones.get(phone.getPackageName()) != phone) {
            return;
        }
        mPhones.remove(phone.getPackageName());
        for (Link link : new ArrayList<>(mLinks.values())) {
            if (link.mPhone == phone) {
                mLinks.remove(key(link.mRobot, phone.getPackageName()));
                if (link.mStateListener != null) {
                    call(() -> link.mStateListener.onClosed(MOBILE_DISCONNECTED));
                }
            }
        }
    }

    private void announce(String robot, ConnectionInfo phone) {
        mLinks.put(key(robot, phone.getPackageName()), new Link(robot, phone));
        notice(phone.getIoSession(), MobileMessageHandler.TYPE_CONNECTION, robot);
        IMessageConnectionListener listener = mRobotApps.get(robot);
        call(() -> listener.onMessageConnectionCreated(phone.getPackageName()));
    }

    /** Opens a connection once both sides have set their listeners. */
    private void open(Link link) {
        if (!link.isOpened && link.isPhoneReady && link.mStateListener != null) {
            link.isOpened = true;
            call(() -> link.mStateListener.onOpened());
            notice(link.mPhone.getIoSession(), MobileMessageHandler.TYPE_OPENED, link.mRobot);
        }
    }

    /** The opened connection of the phone on this session with the robot app. */
    private Link openedLink(IoSession session, String robot) {
        ConnectionInfo phone = (ConnectionInfo) session.getAttribute(PHONE);
        Link link = phone == null ? null : mLinks.get(key(robot, phone.getPackageName()));
        return link != null && link.isOpened ? link : null;
    }

    private static String key(String robot, String phone) {
        return robot + "/" + phone;
    }

    private static void notice(IoSession session, String type, String name) {
        try {
            JSONObject json = new JSONObject();
            json.put(MobileMessageHandler.KEY_TYPE, type);
            json.put(MobileMessageHandler.KEY_NAME, name);
            session.write(json.toString());
        } catch (JSONException e) {
            Log.e(TAG, "notice: ", e);
        }
    }

    private static void call(RemoteCall call) {
        try {
            call.run();
        } catch (RemoteException e) {
            Log.e(TAG, "call: ", e);
        }
    }

    /** Handles the phones' sessions. */
    private class PhoneHandler extends IoHandlerAdapter {
        @Override
        public void messageReceived(IoSession session, Object message) throws Exception {
            synchronized (ConnectionService.this) {
                if (message instanceof byte[]) {
                    ByteMessage byteMessage = ByteMessage.unpackByteMessage((byte[]) message);
                    Link link = openedLink(session, byteMessage.getTo());
                    if (link != null && link.mMessageListener != null) {
                        call(() -> link.mMessageListener.onBufferMessageReceived(byteMessage.getTimestamp(),
                                byteMessage.getContent(), byteMessage.getId()));
                    }
                    return;
                }
                JSONObject json = new JSONObject(message.toString());
                if (json.has(MobileMessageHandler.KEY_ID)) {
                    Link link = openedLink(session, json.getString(MobileMessageHandler.KEY_TO));
                    long timestamp = json.getLong(MobileMessageHandler.KEY_TIMESTAMP);
                    String body = json.getString(MobileMessageHandler.KEY_BODY);
                    int id = json.getInt(MobileMessageHandler.KEY_ID);
                    if (link != null && link.mMessageListener != null) {
                        call(() -> link.mMessageListener.onStringMessageReceived(timestamp, body, id));
                    }
                    return;
                }
                switch (json.optString(MobileMessageHandler.KEY_TYPE)) {
                    case MobileMessageHandler.TYPE_METADATA:
                        Set<String> metadata = new HashSet<>();
                        JSONArray values = json.optJSONArray(MobileMessageHandler.KEY_METADATA);
                        for (int i = 0; values != null && i < values.length(); i++) {
                            metadata.add(values.getString(i));
                        }
                        phoneArrived(session, json.getString(MobileMessageHandler.KEY_PACKAGE), metadata);
                        break;
                    case MobileMessageHandler.TYPE_LISTENERS_READY:
                        ConnectionInfo phone = (ConnectionInfo) session.getAttribute(PHONE);
                        Link link = phone == null ? null
                                : mLinks.get(key(json.getString(MobileMessageHandler.KEY_TO), phone.getPackageName()));
                        if (link != null) {
                            link.isPhoneReady = true;
                            open(link);
                        }
                        break;
                    case MobileMessageHandler.TYPE_UNBIND:
                        phoneLeft(session);
                        session.closeOnFlush();
                        break;
                    default:
                        Log.w(TAG, "messageReceived: unknown message " + message);
                        break;
                }
            }
        }

        @Override
        public void sessionClosed(IoSession session) {
            synchronized (ConnectionService.this) {
                phoneLeft(session);
            }
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            Log.e(TAG, "exceptionCaught: ", cause);
        }
    }

    /** Answers the phone's heartbeat requests; the robot sends none of its own. */
    private static class Heartbeat implements KeepAliveMessageFactory {
        @Override
        public boolean isRequest(IoSession session, Object message) {
            return "{\"mobile\":\"heartbeat request\"}".equals(message.toString());
        }

        @Override
        public boolean isResponse(IoSession session, Object message) {
            return "{\"mobile\":\"heartbeat response\"}".equals(message.toString());
        }

        @Override
        public Object getRequest(IoSession session) {
            return null;
        }

        @Override
        public Object getResponse(IoSession session, Object request) {
            return "{\"robot\":\"heartbeat response\"}";
        }
    }
}
