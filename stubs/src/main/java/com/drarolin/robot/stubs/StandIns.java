/*
 * Test and example helper, not a host service: registers every stand-in of the robot's host services
 * with Robolectric for its component, so that the SDK's own bindService reaches it.
 */
package com.drarolin.robot.stubs;

import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;

import org.robolectric.Shadows;

public final class StandIns {

    private StandIns() {
    }

    /** Registers every stand-in with the given (Robolectric) application. */
    public static void register(Application app) {
        Shadows.shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** Makes bindService for the component reach the given binder. */
    public static void bind(Application app, String pkg, String cls, IBinder binder) {
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(pkg, cls), binder);
    }
}
