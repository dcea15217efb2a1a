package com.drarolin.robot.sdk.connectivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.drarolin.robot.coreservice.connectionservice.ConnectionService;
import com.drarolin.robot.mobile.sdk.connectivity.MessageError;
import com.drarolin.robot.mobile.sdk.connectivity.MobileException;
import com.drarolin.robot.mobile.sdk.connectivity.MobileMessageRouter;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.baseconnectivity.Message;
import com.drarolin.robot.sdk.baseconnectivity.MessageConnection;
import com.drarolin.robot.sdk.baseconnectivity.MessageRouter;
import com.drarolin.robot.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A robot app and a phone app get a connection for each other and exchange messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageExchangeTest {
    private final RobotMessageRouter mRobot = RobotMessageRouter.getInstance();
    private final MobileMessageRouter mPhone = MobileMessageRouter.getInstance();
    private final Peer mRobotApp = new Peer();
    private final Peer mPhoneApp = new Peer();

    /** One app: takes the connection it is handed, listens on it and queues what it hears. */
    static class Peer implements MessageRouter.MessageConnectionListener, ServiceBinder.BindStateListener,
            MessageConnection.ConnectionStateListener, MessageConnection.MessageListener {
        final BlockingQueue<String> mEvents = new LinkedBlockingQueue<>();
        volatile MessageConnection mConnection;
        volatile Thread mClosedOn;

        @Override
        public void onConnectionCreated(MessageConnection connection) {
            mConnection = connection;
            try {
                connection.setListeners(this, this);
            } catch (Exception e) {
                mEvents.add("setListeners failed: " + e);
            }
        }

        @Override
        public void onBind() {
        }

        @Override
        public void onUnbind(String errorReason) {
        }

        @Override
        public void onOpened() {
            mEvents.add("opened");
        }

        @Override
        public void onClosed(String reason) {
            mClosedOn = Thread.currentThread();
            mEvents.add("closed: " + reason);
        }

        @Override
        public void onMessageSentError(Message message, String error) {
            mEvents.add("error " + describe(message));
        }

        @Override
        public void onMessageSent(Message message) {
            mEvents.add("sent " + describe(message));
        }

        @Override
        public void onMessageReceived(Message message) {
            mEvents.add("received " + describe(message));
        }

        String next() throws InterruptedException {
            String event = mEvents.poll(5, TimeUnit.SECONDS);
            assertNotNull("no event", event);
            return event;
        }
    }

    static String describe(Message message) {
        Object content = message.getContent();
        return message.getId() + " " + (content instanceof byte[] ? Arrays.toString((byte[]) content) : content);
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.register(app);
        StandIns.connection.listen();
        Bundle metaData = new Bundle();
        metaData.putString("robot_app", app.getPackageName());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        mRobot.bindService(app, mRobotApp);
        // Idling the main looper lets the robot router's bind complete before register is called.
        shadowOf(getMainLooper()).idle();
        mRobot.register(mRobotApp);
        mPhone.setConnectionIp("127.0.0.1");
        mPhone.bindService(app, mPhoneApp);
        mPhone.register(mPhoneApp);

        assertEquals("opened", mRobotApp.next());
        assertEquals("opened", mPhoneApp.next());
    }

    @After
    public void tearDown() {
        mRobot.unbindService();
        if (mPhone.isBind()) {
            mPhone.unbindService();
        }
        shadowOf(getMainLooper()).idle();
        StandIns.connection.close();
    }

    @Test
    public void robotAndPhoneExchangeStringAndByteMessages() throws Exception {
        StringMessage robotText = new StringMessage("hello phone");
        BufferMessage robotBytes = new BufferMessage(new byte[]{1, 2, 3});
        mRobotApp.mConnection.sendMessage(robotText);
        assertEquals("sent " + describe(robotText), mRobotApp.next());
        assertEquals("received " + describe(robotText), mPhoneApp.next());
        mRobotApp.mConnection.sendMessage(robotBytes);
        assertEquals("sent " + describe(robotBytes), mRobotApp.next());
        assertEquals("received " + describe(robotBytes), mPhoneApp.next());

        Message phoneText = new com.drarolin.robot.mobile.sdk.connectivity.StringMessage("hello robot");
        Message phoneBytes = new com.drarolin.robot.mobile.sdk.connectivity.BufferMessage(new byte[]{4, 5});
        mPhoneApp.mConnection.sendMessage(phoneText);
        assertEquals("sent " + describe(phoneText), mPhoneApp.next());
        assertEquals("received " + describe(phoneText), mRobotApp.next());
        mPhoneApp.mConnection.sendMessage(phoneBytes);
        assertEquals("sent " + describe(phoneBytes), mPhoneApp.next());
        assertEquals("received " + describe(phoneBytes), mRobotApp.next());
    }

    @Test
    public void robotRefusesTooLongMessagesAndClosedConnection() throws Exception {
        MessageConnection connection = mRobotApp.mConnection;
        // Each size is one past 450 × 1024 characters or 1000 × 1024 bytes, and both sends must
        // throw.
        assertThrows(RobotException.class, () -> connection.sendMessage(new StringMessage("a".repeat(1024 * 450 + 1))));
        assertThrows(RobotException.class, () -> connection.sendMessage(new BufferMessage(new byte[1000 * 1024 + 1])));

        mPhone.unbindService();
        assertEquals("closed: " + ConnectionService.MOBILE_DISCONNECTED, mRobotApp.next());
        assertThrows(RobotException.class, () -> connection.sendMessage(new StringMessage("late")));
        // the closed connection's thread ends
        mRobotApp.mClosedOn.join(5000);
        assertFalse(mRobotApp.mClosedOn.isAlive());
    }

    @Test
    public void phoneRefusesTooLongMessagesAndClosedConnection() throws Exception {
        MessageConnection connection = mPhoneApp.mConnection;
        assertThrows(MobileException.class, () -> connection.sendMessage(
                new com.drarolin.robot.mobile.sdk.connectivity.StringMessage("a".repeat(1024 * 450 + 1))));
        assertThrows(MobileException.class, () -> connection.sendMessage(
                new com.drarolin.robot.mobile.sdk.connectivity.BufferMessage(new byte[1000 * 1024 + 1])));

        mRobot.unbindService();
        assertEquals("closed: " + MessageError.ROBOT_APP_DISCONNECTED, mPhoneApp.next());
        assertThrows(MobileException.class, () -> connection.sendMessage(
                new com.drarolin.robot.mobile.sdk.connectivity.StringMessage("late")));
    }
}
