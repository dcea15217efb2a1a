package com.drarolin.robot.sdk.base.state;

import android.app.Application;
import android.content.Intent;

import com.drarolin.robot.sdk.base.action.RobotAction;
import com.drarolin.robot.stubs.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RobotEventStateManagerTest {

    @Test
    public void eventsAndTheStateReplyReachTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.register(app);
        StandIns.robotState.setRobotState(new RobotState(true, false, false, false, false, false, false,
                false, false, false, false, false, RobotState.MODE_SBV, 7L));
        List<RobotEventState> events = new ArrayList<>();
        List<RobotState> states = new ArrayList<>();
        RobotEventStateManager.EventStateChangedListener listener = new RobotEventStateManager.EventStateChangedListener() {
            @Override
            public void onStateChanged(RobotEventState eventState) {
                events.add(eventState);
            }

            @Override
            public void onRobotStateUpdated(RobotState robotState) {
                states.add(robotState);
            }
        };

        RobotEventStateManager manager = new RobotEventStateManager();
        assertThrows(IllegalArgumentException.class,
                () -> manager.initialize(app, listener, RobotAction.PowerEvent.BATTERY_CHANGED));

        manager.initialize(app, listener, RobotAction.BaseEvent.FALL_DOWN);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, states.size());
        assertTrue(states.get(0).isPitchLock());
        assertEquals(RobotState.MODE_SBV, manager.getRobotState().getMode());

        app.sendBroadcast(new Intent(RobotAction.BaseEvent.FALL_DOWN).putExtra(RobotAction.ExtraKey.KEY_TIMESTAMP, 42L));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, events.size());
        assertEquals(RobotAction.BaseEvent.FALL_DOWN, events.get(0).getState());
        assertEquals(42L, manager.getEventState().getTimestamp());
        manager.release();
    }
}
