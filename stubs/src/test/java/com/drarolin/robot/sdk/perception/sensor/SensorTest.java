package com.drarolin.robot.sdk.perception.sensor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.drarolin.robot.algo.tf.AlgoTfData;
import com.drarolin.robot.host.coreservice.locomotionservice.RobotSbvService;
import com.drarolin.robot.host.coreservice.locomotionservice.RobotSensorService;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.locomotion.head.Angle;
import com.drarolin.robot.sdk.locomotion.sbv.BasePose;
import com.drarolin.robot.sdk.locomotion.sbv.BaseWheelInfo;
import com.drarolin.robot.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The sensor jobs through Sensor.getInstance(), bound to the host's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SensorTest {

    private Application app;
    private final List<String> events = new ArrayList<>();
    private final ServiceBinder.BindStateListener listener = new ServiceBinder.BindStateListener() {
        @Override
        public void onBind() {
            events.add("bind " + Sensor.getInstance().isBind());
        }

        @Override
        public void onUnbind(String reason) {
            events.add("unbind " + reason);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StandIns.register(app);
    }

    @After
    public void tearDown() {
        Sensor.getInstance().unbindService();
    }

    private Sensor bind() {
        Sensor sensor = Sensor.getInstance();
        sensor.bindService(app, listener);
        shadowOf(getMainLooper()).idle();
        return sensor;
    }

    private void useHost(RobotSensorService host) {
        StandIns.bind(app, RobotSensorService.PACKAGE_NAME, RobotSensorService.CLASS_NAME, host);
    }

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void connectsAfterVersionCheckAndDisconnects() {
        Sensor sensor = bind();
        assertTrue(sensor.isBind());
        assertEquals(List.of("bind true"), events);

        sensor.unbindService();
        assertFalse(sensor.isBind());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void refusesHostOfTooLowVersion() {
        useHost(new RobotSensorService() {
            @Override
            public Version getVersion() {
                return new Version(Version.CHANNEL_STABLE, "0.0.101", 101, 1);
            }
        });
        Sensor sensor = bind();
        assertFalse(sensor.isBind());
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("unbind Version mismatch"));
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void readsRangeSensors() {
        StandIns.sensor.setUltrasonicData(new UltrasonicData(100, 0.8f));
        StandIns.sensor.setInfraredData(new InfraredData(100, 2, 0.3f));
        Sensor sensor = bind();

        assertEquals(0.8f, sensor.getUltrasonicDistance().getDistance(), 0f);
        InfraredData infrared = sensor.getInfraredDistance();
        assertEquals(2, infrared.getSensorId());
        assertEquals(0.3f, infrared.getDistance(), 0f);
    }

    @Test
    public void hostFailureBecomesRobotSensorException() {
        useHost(new RobotSensorService() {
            @Override
            public UltrasonicData getUltrasonicDistance() throws RemoteException {
                throw new DeadObjectException();
            }

            @Override
            public InfraredData getInfraredDistance() throws RemoteException {
                throw new DeadObjectException();
            }
        });
        Sensor sensor = bind();
        RobotSensorException e = assertThrows(RobotSensorException.class, sensor::getUltrasonicDistance);
        assertTrue(e.getCause() instanceof DeadObjectException);
        assertThrows(RobotSensorException.class, sensor::getInfraredDistance);
    }

    @Test
    public void snapshotsCarryHostValues() {
        RobotSbvService sbv = RobotSbvService.getInstance();
        sbv.setLinearVelocity(0.5f);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        sbv.setLinearVelocity(0f);
        RobotSensorService host = StandIns.sensor;
        host.setHeadAngles(new Angle(7, 0.1f), new Angle(7, 0.2f), new Angle(7, 0.3f),
                new Angle(7, 0.4f), new Angle(7, 0.5f), new Angle(7, 0.6f));
        host.setUltrasonicData(new UltrasonicData(7, 0.8f));
        host.setBasePose(new BasePose(7, 0.01f, 0.02f, 0.03f));
        host.setBaseWheelInfo(new BaseWheelInfo(7, 0.2f, 0.3f));
        host.setUwbEvent(new UwbEvent(7, 2f, 0.4f));
        Sensor sensor = bind();

        RobotTotalInfo2 info2 = sensor.getRobotTotalInfo2();
        assertEquals(0.1f, info2.getHeadWorldYaw().getAngle(), 0f);
        assertEquals(0.6f, info2.getHeadJointRoll().getAngle(), 0f);
        assertEquals(1000, info2.getBaseTicks().getRightTicks());
        assertEquals(1f, info2.getPose2D().getX(), 1e-4f);
        assertEquals(0.02f, info2.getBasePose().getRoll(), 0f);
        assertTrue(info2.getBasePose().toString().endsWith(", mRoll=0.02, mYaw=0.03}"));
        // every slot comes back in its place
        assertEquals(info2.toString(), roundTrip(info2, RobotTotalInfo2.CREATOR).toString());

        RobotTotalInfo info = sensor.getRobotTotalInfo();
        assertEquals(0.5f, info.getHeadJointPitch().getAngle(), 0f);
        assertEquals(1000, info.getBaseTicks().getLeftTicks());
        assertEquals(0.8f, info.getUltrasonicData().getDistance(), 0f);
        assertEquals(info.toString(), roundTrip(info, RobotTotalInfo.CREATOR).toString());
    }

    @Test
    public void looksUpTransformsBetweenFrames() {
        RobotSbvService sbv = RobotSbvService.getInstance();
        sbv.setAngularVelocity((float) (Math.PI / 4));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        sbv.setAngularVelocity(0f);
        sbv.setLinearVelocity(1f);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        sbv.setLinearVelocity(0f);
        Angle zero = new Angle(7, 0f);
        StandIns.sensor.setHeadAngles(zero, zero, zero, new Angle(7, (float) (-Math.PI / 2)), zero, zero);
        Sensor sensor = bind();

        // the base turned to +y and drove 1 m: it stands at (0, 1) facing +y
        AlgoTfData base = sensor.getTfData(Sensor.BASE_ODOM_FRAME, Sensor.WORLD_ODOM_ORIGIN, 0, 50);
        assertEquals(0f, base.getX(), 1e-4f);
        assertEquals(1f, base.getY(), 1e-4f);
        assertEquals((float) Math.sin(Math.PI / 4), base.getQz(), 1e-4f);
        // the head turned back by -90 degrees faces +x in the world again; the world origin, seen
        // from the head, lies 1 m to its right
        AlgoTfData world = sensor.getTfData(Sensor.WORLD_ODOM_ORIGIN, Sensor.PLATFORM_CAM_FRAME, 123, 50);
        assertEquals(0f, world.getX(), 1e-4f);
        assertEquals(-1f, world.getY(), 1e-4f);
        assertEquals(1f, Math.abs(world.getQw()), 1e-4f);
        assertEquals(123, world.getTimeStamp());

        assertThrows(RobotSensorException.class,
                () -> sensor.getTfData("no_such_frame", Sensor.WORLD_ODOM_ORIGIN, 0, 50));
    }
}
