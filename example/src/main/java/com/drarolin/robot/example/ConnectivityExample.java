package com.drarolin.robot.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.drarolin.robot.mobile.sdk.connectivity.MobileMessageRouter;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.baseconnectivity.Message;
import com.drarolin.robot.sdk.baseconnectivity.MessageConnection;
import com.drarolin.robot.sdk.baseconnectivity.MessageRouter;
import com.drarolin.robot.sdk.connectivity.BufferMessage;
import com.drarolin.robot.sdk.connectivity.RobotMessageRouter;
import com.drarolin.robot.sdk.connectivity.StringMessage;
import com.drarolin.robot.stubs.StandIns;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The connectivity part: a robot app and a phone app connect through the robot's connection
 * service (the phone over TCP to 127.0.0.1:7798) and exchange one string and one byte message.
 */
public class ConnectivityExample extends ExamplePart {

    /** One side of the example: listens on the connection it is handed and prints what it hears. */
    private static class App implements ServiceBinder.BindStateListener, MessageRouter.MessageConnectionListener,
            MessageConnection.ConnectionStateListener, MessageConnection.MessageListener {
        private final String mName;
        private final CountDownLatch mOpened = new CountDownLatch(1);
        /**
         * Two, one for each message the other side sends.
         */
        private final CountDownLatch mReceived = new CountDownLatch(2);
        /**
         * Set in a callback and read by run, so it is volatile for visibility between threads.
         */
        private volatile MessageConnection mConnection;

        App(String name) {
            mName = name;
        }

        @Override
        public void onBind() {
            System.out.println(mName + ": bound");
        }

        @Override
        public void onUnbind(String reason) {
            System.out.println(mName + ": unbound, " + reason);
        }

        @Override
        public void onConnectionCreated(MessageConnection connection) {
            System.out.println(mName + ": connection with " + connection.getName());
            mConnection = connection;
            try {
                // If this throws, the failure is only printed, the opened latch never drops, and
                // run's wait runs out after 5 s.
                connection.setListeners(this, this);
            } catch (Exception e) {
                System.out.println(mName + ": setListeners failed, " + e);
            }
        }

        @Override
        public void onOpened() {
            System.out.println(mName + ": connection opened");
            mOpened.countDown();
        }

        @Override
        public void onClosed(String reason) {
            System.out.println(mName + ": connection closed, " + reason);
        }

        @Override
        public void onMessageSentError(Message message, String error) {
            System.out.println(mName + ": message " + message.getId() + " not sent, " + error);
        }

        @Override
        public void onMessageSent(Message message) {
            System.out.println(mName + ": sent message " + message.getId());
        }

        @Override
        public void onMessageReceived(Message message) {
            Object content = message.getContent();
            System.out.println(mName + ": received message " + message.getId() + ": "
                    + (content instanceof byte[] ? Arrays.toString((byte[]) content) : content));
            mReceived.countDown();
        }
    }

    @Test
    public void run() throws Exception {
        StandIns.connection.listen();
        // The phone app's manifest metadata names the robot app it talks to (one package here).
        Bundle metaData = new Bundle();
        metaData.putString("robot_app", app.getPackageName());
        // Both apps share one package here, so the package's own metadata names itself as the
        // robot app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        App robotApp = new App("robot app");
        RobotMessageRouter robot = RobotMessageRouter.getInstance();
        robot.bindService(app, robotApp);
        // Lets the bind go through before register.
        idle();
        robot.register(robotApp);

        App phoneApp = new App("phone app");
        MobileMessageRouter phone = MobileMessageRouter.getInstance();
        phone.setConnectionIp("127.0.0.1");
        phone.bindService(app, phoneApp);
        phone.register(phoneApp);

        robotApp.mOpened.await(5, TimeUnit.SECONDS);
        phoneApp.mOpened.await(5, TimeUnit.SECONDS);
        robotApp.mConnection.sendMessage(new StringMessage("hello, phone"));
        robotApp.mConnection.sendMessage(new BufferMessage(new byte[]{1, 2, 3}));
        // The phone side uses the mobile SDK's message classes, written out in full because their
        // simple names match the robot ones imported.
        phoneApp.mConnection.sendMessage(new com.drarolin.robot.mobile.sdk.connectivity.StringMessage("hello, robot"));
        phoneApp.mConnection.sendMessage(new com.drarolin.robot.mobile.sdk.connectivity.BufferMessage(new byte[]{4, 5}));
        phoneApp.mReceived.await(5, TimeUnit.SECONDS);
        robotApp.mReceived.await(5, TimeUnit.SECONDS);
    }

    @After
    public void unbind() {
        RobotMessageRouter.getInstance().unbindService();
        // The phone side is unbound only if it is still bound.
        if (MobileMessageRouter.getInstance().isBind()) {
            MobileMessageRouter.getInstance().unbindService();
        }
        idle();
        StandIns.connection.close();
    }
}
