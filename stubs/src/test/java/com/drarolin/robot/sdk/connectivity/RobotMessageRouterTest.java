/*
 * Takes the robot-side router through bind, register, unregister and unbind, and checks that a
 * connection service reporting too low a version ends in onUnbind.
 */
package com.drarolin.robot.sdk.connectivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.drarolin.robot.coreservice.connectionservice.ConnectionService;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A robot app binds to the connection service, registers and unbinds. */
@RunWith(RobolectricTestRunner.class)
public class RobotMessageRouterTest {
    private final RobotMessageRouter mRouter = RobotMessageRouter.getInstance();
    private final List<String> mEvents = new ArrayList<>();
    private final ServiceBinder.BindStateListener mListener = new ServiceBinder.BindStateListener() {
        @Override
        public void onBind() {
            mEvents.add("bind");
        }

        @Override
        public void onUnbind(String errorReason) {
            mEvents.add("unbind: " + errorReason);
        }
    };
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        StandIns.register(mApp);
    }

    @After
    public void tearDown() {
        mRouter.unbindService();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void bindsRegistersAndUnbinds() throws Exception {
        assertTrue(mRouter.bindService(mApp, mListener));
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("bind"), mEvents);

        mRouter.register(connection -> { });
        assertTrue(mRouter.isRegistered());
        mRouter.unregister();
        assertFalse(mRouter.isRegistered());

        mRouter.unbindService();
        assertFalse(mRouter.isBind());
        assertThrows(IllegalStateException.class, () -> mRouter.register(connection -> { }));
        assertFalse("a refused register leaves nothing registered", mRouter.isRegistered());
    }

    @Test
    public void serviceVersionTooLowEndsInOnUnbind() {
        // Replaces the binder for the action intent with one whose version is fixed at 0.1.0.
        StandIns.bindAction(mApp, ConnectionService.ACTION, ConnectionService.PACKAGE_NAME,
                ConnectionService.CLASS_NAME, new ConnectionService() {
                    @Override
                    public Version getVersion() {
                        return new Version(Version.CHANNEL_STABLE, "0.1.0", 100000, 100000);
                    }
                });
        mRouter.bindService(mApp, mListener);
        shadowOf(getMainLooper()).idle();

        assertEquals(1, mEvents.size());
        assertTrue(mEvents.get(0), mEvents.get(0).startsWith("unbind: Version mismatch"));
        assertFalse(mRouter.isBind());
    }
}
