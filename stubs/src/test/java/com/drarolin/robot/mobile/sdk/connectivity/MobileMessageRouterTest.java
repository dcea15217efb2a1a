package com.drarolin.robot.mobile.sdk.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A phone app connects with the robot's connection service over loopback. */
@RunWith(RobolectricTestRunner.class)
public class MobileMessageRouterTest {
    private final MobileMessageRouter mRouter = MobileMessageRouter.getInstance();
    private Application mApp;

    /** A bind state listener that queues what it hears. */
    static class BindEvents extends LinkedBlockingQueue<String> implements ServiceBinder.BindStateListener {
        @Override
        public void onBind() {
            add("bind");
        }

        @Override
        public void onUnbind(String errorReason) {
            add("unbind: " + errorReason);
        }

        String next() throws InterruptedException {
            return poll(5, TimeUnit.SECONDS);
        }
    }

    /** The phone app's manifest metadata names the robot app it talks to (the same package here). */
    static void setRobotAppMetadata(Application app) {
        Bundle metaData = new Bundle();
        metaData.putString("robot_app", app.getPackageName());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        StandIns.register(mApp);
        StandIns.connection.listen();
        setRobotAppMetadata(mApp);
    }

    @After
    public void tearDown() {
        if (mRouter.isBind()) {
            mRouter.unbindService();
        }
        StandIns.connection.close();
    }

    @Test
    public void bindConnectsAndUnbindDisconnects() throws Exception {
        assertThrows(IllegalArgumentException.class, () -> mRouter.setConnectionIp("127.0.0.256"));
        mRouter.setConnectionIp("127.0.0.1");
        BindEvents events = new BindEvents();

        assertTrue(mRouter.bindService(mApp, events));
        assertEquals("bind", events.next());
        assertTrue(mRouter.isBind());

        mRouter.unbindService();
        assertFalse(mRouter.isBind());
        assertEquals("unbind: " + MessageError.SESSION_CLOSED, events.next());
    }

    @Test
    public void secondPhoneOfSamePackageIsRefused() throws Exception {
        mRouter.setConnectionIp("127.0.0.1");
        BindEvents first = new BindEvents();
        assertTrue(mRouter.bindService(mApp, first));

        BindEvents second = new BindEvents();
        MobileMessageSocket socket = new MobileMessageSocket();
        socket.setMetaData(mApp.getPackageName(), Set.of(mApp.getPackageName()));
        socket.initSocketClient(mApp.getPackageName(), "127.0.0.1", second);
        socket.connect();
        assertEquals("bind", second.next());
        assertEquals("unbind: " + MessageError.REPEATED_CONNECTION, second.next());
        socket.disconnect();

        assertEquals("bind", first.next());
        assertNull(first.poll(200, TimeUnit.MILLISECONDS));
        assertTrue(mRouter.isBind());
    }

    /** The phone asks for a heartbeat after 10 s idle and drops the link 5 s later without an answer. */
    @Test
    public void heartbeatKeepsIdleLinkUp() throws Exception {
        mRouter.setConnectionIp("127.0.0.1");
        BindEvents events = new BindEvents();
        assertTrue(mRouter.bindService(mApp, events));
        assertEquals("bind", events.next());

        // 17 s covers the 10 s idle wait plus the 5 s answer window with 2 s to spare, so a null
        // poll means no unbind came.
        assertNull(events.poll(17, TimeUnit.SECONDS));
        assertTrue(mRouter.isBind());
    }
}
