/*
 * Test and example helper, not a host service: registers every stand-in of the robot's host services
 * with Robolectric for its component, so that the SDK's own bindService reaches it, and places the
 * files that the robot's storage holds (placeholders, see the README) on the external storage.
 */
package com.drarolin.robot.stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;

import com.drarolin.robot.coreservice.connectionservice.ConnectionService;
import com.drarolin.robot.host.coreservice.locomotionservice.RobotSbvService;
import com.drarolin.robot.host.coreservice.locomotionservice.RobotStateReceiver;
import com.drarolin.robot.host.coreservice.locomotionservice.RobotSensorService;
import com.drarolin.robot.host.coreservice.vision.AprSenseService;
import com.drarolin.robot.sdk.base.action.RobotAction;
import com.drarolin.robot.sdk.base.webmonitorservice.WebMonitorService;

import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class StandIns {

    /** the web monitor stand-in registered last */
    public static WebMonitorService webMonitor;
    /** the robot state stand-in registered last */
    public static RobotStateReceiver robotState;
    /** the connection service stand-in registered last; its phone socket opens with listen() */
    public static ConnectionService connection;
    /** the sensor service stand-in registered last */
    public static RobotSensorService sensor;

    /** The files of the robot's storage, under stubs' resources folder storage/. */
    private static final String[] STORAGE_FILES = {
            "behavior/gif/emo_psv_wakeup.gif", "behavior/sound/emo_robotwakeup.wav"};

    private StandIns() {
    }

    /** Registers every stand-in with the given (Robolectric) application and places the robot storage's files. */
    public static void register(Application app) {
        Shadows.shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        webMonitor = new WebMonitorService();
        bind(app, WebMonitorService.PACKAGE_NAME, WebMonitorService.CLASS_NAME, webMonitor);
        robotState = new RobotStateReceiver();
        app.registerReceiver(robotState, new IntentFilter(RobotAction.RobotEvent.QUERY_STATE), Context.RECEIVER_EXPORTED);
        connection = new ConnectionService();
        bindAction(app, ConnectionService.ACTION, ConnectionService.PACKAGE_NAME, ConnectionService.CLASS_NAME, connection);
        bind(app, AprSenseService.PACKAGE_NAME, AprSenseService.CLASS_NAME, new AprSenseService());
        bind(app, RobotSbvService.PACKAGE_NAME, RobotSbvService.CLASS_NAME, new RobotSbvService());
        sensor = new RobotSensorService();
        bind(app, RobotSensorService.PACKAGE_NAME, RobotSensorService.CLASS_NAME, sensor);
        for (String name : STORAGE_FILES) {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            file.getParentFile().mkdirs();
            try (InputStream in = StandIns.class.getResourceAsStream("/storage/" + name)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Makes bindService for an intent with this action and package reach the given binder. */
    public static void bindAction(Application app, String action, String pkg, String cls, IBinder binder) {
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage(pkg), new ComponentName(pkg, cls), binder);
    }

    /**
     * Makes bindService for the component reach the given binder, whether the SDK's intent names the
     * component alone or also the class name as action and the package (intents are matched as
     * Intent.filterEquals does).
     */
    public static void bind(Application app, String pkg, String cls, IBinder binder) {
        ComponentName component = new ComponentName(pkg, cls);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(component), component, binder);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(cls).setPackage(pkg).setComponent(component), component, binder);
    }
}
