package com.drarolin.robot.example;

import android.app.Application;

import com.drarolin.robot.stubs.StandIns;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** One part of the example app, run in Robolectric with the stand-ins registered. */
@RunWith(RobolectricTestRunner.class)
public abstract class ExamplePart {

    protected Application app;

    @Before
    public void registerStandIns() {
        app = RuntimeEnvironment.getApplication();
        StandIns.register(app);
    }

    /** Lets the main looper deliver what was posted to it (service connections, broadcasts). */
    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
