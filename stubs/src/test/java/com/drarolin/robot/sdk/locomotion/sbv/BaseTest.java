package com.drarolin.robot.sdk.locomotion.sbv;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Binder;
import android.os.RemoteException;

import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.minicontroller.CheckPoint;
import com.drarolin.robot.algo.minicontroller.CheckPointStateListener;
import com.drarolin.robot.algo.minicontroller.ObstacleStateChangedListener;
import com.drarolin.robot.host.coreservice.locomotionservice.RobotSbvService;
import com.drarolin.robot.sdk.base.bind.ForegroundBindController;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseTest {

    private static final float E = 1e-3f;

    private Application app;
    private RobotSbvService host;
    private Base base;
    private final List<String> bindEvents = new ArrayList<>();
    private final ServiceBinder.BindStateListener bindListener = new ServiceBinder.BindStateListener() {
        @Override
        public void onBind() {
            bindEvents.add("bind");
        }

        @Override
        public void onUnbind(String reason) {
            bindEvents.add(reason);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Base, its foreground controller and the controller's counter are static: start each test
        // with new ones on this test's application.
        setStatic(Base.class, "mInstance", null);
        setStatic(Base.class, "mController", new ForegroundBindController());
        setStatic(ForegroundBindController.class, "mForegroundCounter", 0);
        app = RuntimeEnvironment.getApplication();
        StandIns.register(app);
        host = RobotSbvService.getInstance();
        base = Base.getInstance();
    }

    @After
    public void tearDown() {
        base.unbindService();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void bind() {
        assertTrue(base.bindService(app, bindListener));
        shadowOf(getMainLooper()).idle();
    }

    private static void runFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertPose(float x, float y, float theta, Pose2D pose) {
        assertEquals(x, pose.getX(), E);
        assertEquals(y, pose.getY(), E);
        assertEquals(theta, pose.getTheta(), E);
    }

    @Test
    public void connectsChecksTheVersionAndDisconnects() {
        bind();
        assertEquals(Collections.singletonList("bind"), bindEvents);
        assertTrue(base.isBind());
        assertTrue(host.isWatching(app.getPackageName()));

        base.unbindService();
        assertFalse(base.isBind());
        assertFalse(host.isWatching(app.getPackageName()));

        // the SDK needs at least 102
        host.setVersion(new Version(Version.CHANNEL_STABLE, "0.0.101", 101, 0));
        bind();
        assertFalse(base.isBind());
        assertTrue(bindEvents.get(1).startsWith("Version mismatch"));
    }

    @Test
    public void anUnbindBeforeTheConnectionReleasesTheBinding() {
        assertTrue(base.bindService(app, bindListener));
        base.unbindService();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    private void leaveTheForeground() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void unbindsOneSecondAfterTheLastActivityStops() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        bind();
        leaveTheForeground();
        activity.stop();
        runFor(999);
        assertTrue(base.isBind());
        runFor(1);
        assertFalse(base.isBind());
        assertEquals(Arrays.asList("bind", "App in background now"), bindEvents);
    }

    @Test
    public void unbindsWhenTheActivityThatBoundWhileBeingCreatedStops() {
        bind();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        leaveTheForeground();
        activity.stop();
        runFor(1000);
        assertFalse(base.isBind());
    }

    @Test
    public void drivesByVelocityWithinTheLimits() {
        bind();
        base.setLinearVelocity(0.5f);
        runFor(2000);
        assertEquals(0.5f, base.getLinearVelocity().getSpeed(), E);
        assertEquals(1f, base.getMileage(), E);

        base.setLinearVelocity(100f);
        base.setAngularVelocity(-100f);
        assertEquals(base.getLinearVelocityLimit(), base.getLinearVelocity().getSpeed(), E);
        assertEquals(-base.getAngularVelocityLimit(), base.getAngularVelocity().getSpeed(), E);

        base.stop();
        runFor(1000);
        assertEquals(0f, base.getLinearVelocity().getSpeed(), 0f);
        assertEquals(0f, base.getAngularVelocity().getSpeed(), 0f);
        assertEquals(1f, base.getMileage(), E);
    }

    @Test
    public void setsTheControlMode() {
        bind();
        base.setControlMode(Base.CONTROL_MODE_FOLLOW_TARGET);
        assertEquals(Base.CONTROL_MODE_FOLLOW_TARGET, base.getControlMode());
    }

    @Test
    public void reportsCheckPointsInTheVirtualFrame() {
        bind();
        List<String> events = new ArrayList<>();
        List<CheckPoint> points = new ArrayList<>();
        List<Pose2D> poses = new ArrayList<>();
        base.setOnCheckPointArrivedListener(new CheckPointStateListener() {
            @Override
            public void onCheckPointArrived(CheckPoint checkPoint, Pose2D realPose, boolean allCheckpointsDone) {
                events.add("arrived " + allCheckpointsDone);
                points.add(checkPoint);
                poses.add(realPose);
            }

            @Override
            public void onCheckPointMiss(CheckPoint checkPoint, Pose2D realPose, boolean allCheckpointsDone, int reason) {
                events.add("missed " + allCheckpointsDone + " " + reason);
                points.add(checkPoint);
                poses.add(realPose);
            }
        });
        // the virtual frame starts at odometry (1, 0), turned by 90 degrees
        base.setOriginalPoint(new Pose2D(1f, 0f, (float) (Math.PI / 2), 0f, 0f, 0L));
        base.setControlMode(Base.CONTROL_MODE_NAVIGATION);
        CheckPoint added = base.addCheckPoint(1f, 0f, 0.3f);
        assertEquals(1f, added.getX(), E);
        assertEquals(0f, added.getY(), E);
        assertEquals(0.3f, added.getOrientation(), E);
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList("arrived true"), events);
        assertEquals(added.getId(), points.get(0).getId());
        assertEquals(1f, points.get(0).getX(), E);
        assertEquals(0f, points.get(0).getY(), E);
        assertEquals(0.3f, points.get(0).getOrientation(), E);
        assertPose(1f, 0f, 0.3f, poses.get(0));
        assertPose(1f, 1f, (float) (Math.PI / 2 + 0.3), host.getOdometryPose(0));

        // an obstacle in the way while avoidance is on: the next one is missed where the base stands
        base.setUltrasonicObstacleAvoidanceEnabled(true);
        host.setUltrasonicDistances(0.2f, 1f, 1f, 1f, 1f);
        CheckPoint blocked = base.addCheckPoint(2f, 0f);
        shadowOf(getMainLooper()).idle();
        assertEquals("missed true " + CheckPointStateListener.CHECKPOINT_MISS_CANNOT_REACH, events.get(1));
        assertEquals(blocked.getX(), points.get(1).getX(), E);
        assertEquals(blocked.getY(), points.get(1).getY(), E);
        assertPose(1f, 0f, 0.3f, poses.get(1));

        // check points added outside navigation mode wait; cleared ones are never driven to
        base.setControlMode(Base.CONTROL_MODE_RAW);
        base.addCheckPoint(5f, 5f);
        base.clearCheckPointsAndStop();
        base.setControlMode(Base.CONTROL_MODE_NAVIGATION);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, events.size());
    }

    @Test
    public void followsTheTarget() {
        bind();
        base.setControlMode(Base.CONTROL_MODE_FOLLOW_TARGET);
        base.updateTarget(2f, (float) (Math.PI / 2));
        assertPose(0f, 2f, (float) (Math.PI / 2), base.getOdometryPose(0));
    }

    @Test
    public void readsOdometryThroughTheOrigin() {
        bind();
        base.setLinearVelocity(0.5f);
        base.setAngularVelocity(0f);
        runFor(2000);
        base.stop();
        assertPose(1f, 0f, 0f, base.getOdometryPose(0));
        assertEquals(1000, base.getTicks().getLeftTicks());
        assertEquals(1000, base.getTicks().getRightTicks());

        base.setOriginalPoint(new Pose2D(0f, 1f, (float) (Math.PI / 2), 0f, 0f, 0L));
        assertPose(-1f, -1f, (float) (-Math.PI / 2), base.getOdometryPose(0));
        base.cleanOriginalPoint();
        assertPose(1f, 0f, 0f, base.getOdometryPose(0));
    }

    @Test
    public void reportsTheBaseStateOfTheHostFlags() {
        bind();
        List<Integer> states = new ArrayList<>();
        host.setBaseFlags(true, false, false, true, 0);
        base.setOnBaseStateChangeListener(states::add);
        host.setBaseFlags(false, false, false, true, 0);
        base.setOnBaseStateChangeListener(states::add);
        host.setBaseFlags(false, false, false, false, 2);
        base.setOnBaseStateChangeListener(states::add);
        host.setBaseFlags(false, false, false, false, 0);
        base.setOnBaseStateChangeListener(states::add);
        assertEquals(Arrays.asList(Base.BaseState.STATE_LIFT_UP, Base.BaseState.STATE_PUSHING,
                Base.BaseState.STATE_ROBOT_RIDING, Base.BaseState.STATE_SBV_NORMAL), states);
    }

    @Test
    public void readsTheBatteryLevel() {
        bind();
        host.setRobotPower(3);
        assertEquals(3, base.getRobotPower());
    }

    @Test
    public void reportsUltrasonicDistancesAndObstacles() {
        bind();
        List<Integer> states = new ArrayList<>();
        base.setObstacleStateChangeListener(states::add);
        host.setUltrasonicDistances(0.3f, -1f, 1f, 1f, 1f);
        assertEquals(0.3f, base.getUltrasonicDistance().getDistances()[0], 0f);

        // -1 (below 15 cm) counts as an obstacle once avoidance is on
        base.setUltrasonicObstacleAvoidanceDistance(0.5f);
        base.setUltrasonicObstacleAvoidanceEnabled(true);
        assertTrue(base.isUltrasonicObstacleAvoidanceEnabled());
        assertEquals(0.5f, base.getUltrasonicObstacleAvoidanceDistance(), 0f);
        host.setUltrasonicDistances(0.3f, 1f, 1f, 1f, 1f);
        base.setUltrasonicObstacleAvoidanceDistance(0.2f);
        base.setUltrasonicObstacleAvoidanceEnabled(false);
        assertFalse(base.isUltrasonicObstacleAvoidanceEnabled());
        assertEquals(Arrays.asList(ObstacleStateChangedListener.OBSTACLE_APPEARED,
                ObstacleStateChangedListener.OBSTACLE_DISAPPEARED), states);
    }

    @Test
    public void countsTheCartMile() {
        bind();
        base.setLinearVelocity(1f);
        runFor(1000);
        base.setCartMode(true);
        assertTrue(base.isInCartMode());
        runFor(3000);
        host.setWheelSlip(true);
        assertTrue(base.isCartModeWheelSlip());
        assertEquals(3, base.getCartMile());
        base.setCartMode(false);
        assertFalse(base.isInCartMode());
        assertFalse(base.isCartModeWheelSlip());
    }

    @Test
    public void startsAndStopsVisualLocalisation() {
        bind();
        List<String> events = new ArrayList<>();
        StartVLSListener listener = new StartVLSListener() {
            @Override
            public void onOpened() {
                events.add("opened");
            }

            @Override
            public void onError(String err) {
                events.add(err);
            }
        };
        base.startVLS(true, false, listener);
        assertTrue(base.isVLSStarted());
        base.startVLS(true, false, listener);
        assertEquals(Arrays.asList("opened", "VLS is started already"), events);

        List<Float> xs = new ArrayList<>();
        base.setVLSPoseListener((timestamp, x, y, theta, v, w) -> xs.add(x));
        base.setLinearVelocity(1f);
        runFor(1000);
        assertEquals(1f, base.getVLSPose(0).getX(), E);
        assertEquals(1f, xs.get(xs.size() - 1), E);

        base.setNavigationDataSource(Base.NAVIGATION_SOURCE_TYPE_VLS);
        assertEquals(Base.NAVIGATION_SOURCE_TYPE_VLS, host.getNavigationDataSource());
        base.stopVLS();
        assertFalse(base.isVLSStarted());
    }

    /** A host whose named calls fail as a dead binder does, the rest reaching the stand-in. */
    private void registerFailingHost(String... failing) throws RemoteException {
        List<String> names = Arrays.asList(failing);
        IRobotSbvService proxy = (IRobotSbvService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IRobotSbvService.class}, (p, method, args) -> {
                    if (names.contains(method.getName())) {
                        throw new RemoteException("host died");
                    }
                    try {
                        return method.invoke(host, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        Binder binder = new Binder();
        binder.attachInterface(proxy, host.getInterfaceDescriptor());
        StandIns.bind(app, RobotSbvService.PACKAGE_NAME, RobotSbvService.CLASS_NAME, binder);
    }

    @Test
    public void failsBeforeBindingAndWhenTheHostFails() throws Exception {
        assertThrows(NullPointerException.class, () -> base.getMileage());

        registerFailingHost("getVersion");
        bind();
        assertFalse(base.isBind());
        assertTrue(bindEvents.get(0).startsWith("Cannot get Service version"));

        registerFailingHost("getUltrasonicDistance");
        bind();
        assertTrue(base.isBind());
        RobotBaseException e = assertThrows(RobotBaseException.class, () -> base.getUltrasonicDistance());
        assertEquals("getUltrasonicDistance error", e.getMessage());
        assertTrue(e.getCause() instanceof RemoteException);
    }
}
