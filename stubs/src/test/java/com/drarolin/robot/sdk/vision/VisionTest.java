package com.drarolin.robot.sdk.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Surface;

import com.drarolin.robot.host.coreservice.vision.AprSenseService;
import com.drarolin.robot.sdk.base.bind.ForegroundBindController;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.vision.frame.Frame;
import com.drarolin.robot.sdk.vision.imu.IMUDataCallback;
import com.drarolin.robot.sdk.vision.imu.IMUSensor;
import com.drarolin.robot.sdk.vision.stream.StreamType;
import com.drarolin.robot.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A robot app gets streams, frames, IMU data and camera settings from the vision host. */
@RunWith(RobolectricTestRunner.class)
public class VisionTest {
    private final Vision mVision = Vision.getInstance();
    private final BindEvents mEvents = new BindEvents();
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
    }

    static Surface surface() {
        return new Surface(new SurfaceTexture(false));
    }

    static <T> T next(BlockingQueue<T> queue) throws InterruptedException {
        T item = queue.poll(5, TimeUnit.SECONDS);
        assertNotNull("nothing came", item);
        return item;
    }

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        StandIns.register(mApp);
        assertTrue(mVision.bindService(mApp, mEvents));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bind", next(mEvents));
    }

    @After
    public void tearDown() {
        mVision.unbindService();
    }

    @Test
    public void connectsToActiveStreamsPreviewsAndCameraSettings() {
        assertTrue(mVision.getActivatedStreamInfo().length >= 2);
        assertEquals(640, mVision.getStreamInfo(StreamType.COLOR).getWidth());
        assertEquals(240, mVision.getStreamInfo(StreamType.DEPTH).getHeight());
        assertNull(mVision.getStreamInfo(StreamType.LEFT));

        for (int type : new int[]{StreamType.COLOR, StreamType.DEPTH}) {
            mVision.startPreview(type, surface());
            assertThrows(VisionServiceException.class, () -> mVision.startPreview(type, surface()));
            mVision.stopPreview(type);
            mVision.startPreview(type, surface());
            mVision.stopPreview(type);
        }
        assertThrows(IllegalArgumentException.class, () -> mVision.startPreview(StreamType.LEFT, surface()));

        assertEquals(640, mVision.getColorDepthCalibrationData().colorIntrinsic.width);
        assertEquals(9, mVision.getMotionModuleCalibrationData().rotation.length);

        mVision.enableFishEyeAutoExposure(false);
        mVision.setFishEyeManualExposure(0.25f);
        mVision.setFishEyeManualGain(0.75f);
        mVision.setFishEyeEvCompensation(0.5f);
        mVision.setFishEyeAutoExposureROI(new Rect(0, 0, 100, 100));
        assertFalse(mVision.isFishEyeAutoExposureEnabled());
        assertEquals(0.25f, mVision.getFishEyeManualExposure(), 0f);
        assertEquals(0.75f, mVision.getFishEyeManualGain(), 0f);
        assertEquals(0.5f, mVision.getFishEyeEvCompensation(), 0f);
        VisionServiceManager.getInstance().stopAprSense();
        assertThrows(VisionServiceException.class, () -> mVision.setFishEyeManualGain(0.1f));
        VisionServiceManager.getInstance().startAprSense(null);

        mVision.unbindService();
        assertFalse(VisionServiceManager.getInstance().isBind());
        assertThrows(VisionServiceException.class, mVision::getActivatedStreamInfo);
    }

    @Test
    public void refusesABackgroundAppAndAServiceOfAnIncompatibleVersion() throws Exception {
        mVision.unbindService();
        // no activity of the app is started: the foreground controller refuses the bind
        Field counter = ForegroundBindController.class.getDeclaredField("mForegroundCounter");
        counter.setAccessible(true);
        Object started = counter.get(null);
        counter.set(null, 0);
        try {
            assertFalse(mVision.bindService(mApp, mEvents));
        } finally {
            counter.set(null, started);
        }
        assertFalse(VisionServiceManager.getInstance().isBind());

        StandIns.bind(mApp, AprSenseService.PACKAGE_NAME, AprSenseService.CLASS_NAME, new AprSenseService() {
            @Override
            public Version getVersion() {
                return new Version(Version.CHANNEL_STABLE, "0.0.1", 1, 1);
            }
        });
        mVision.bindService(mApp, mEvents);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next(mEvents).startsWith("unbind: Version mismatch"));
        assertFalse(VisionServiceManager.getInstance().isBind());
        assertThrows(VisionServiceException.class, mVision::getActivatedStreamInfo);
    }

    @Test
    public void listensToFramesAndImuData() throws Exception {
        BlockingQueue<Frame> frames = new LinkedBlockingQueue<>();
        mVision.startListenFrame(StreamType.DEPTH, (type, frame) -> frames.add(frame));
        Frame first = next(frames);
        Frame second = next(frames);
        assertEquals(StreamType.DEPTH, second.getInfo().getStreamType());
        assertEquals(320 * 240 * 2, second.getByteBuffer().capacity());
        assertTrue(second.getTid() > first.getTid());
        assertTrue(second.diff(first) > 0);
        mVision.stopListenFrame(StreamType.DEPTH);
        frames.clear();
        Thread.sleep(100);
        assertTrue(frames.isEmpty());

        // a rebind leaves no stream listened to and no frame buffer
        mVision.startListenFrame(StreamType.COLOR, (type, frame) -> frames.add(frame));
        VisionServiceManager.getInstance().startImageStreamToBufferByMemoryFile(mVision.getStreamInfo(StreamType.DEPTH));
        mVision.unbindService();
        setUp();
        assertThrows(IllegalArgumentException.class,
                () -> VisionServiceManager.getInstance().getLatestFrameForStream(StreamType.DEPTH, 0));
        mVision.startListenFrame(StreamType.COLOR, (type, frame) -> frames.add(frame));
        assertEquals(640 * 480 * 3 / 2, next(frames).getByteBuffer().capacity());

        BlockingQueue<String> imu = new LinkedBlockingQueue<>();
        IMUDataCallback callback = (data, len, count) ->
                imu.add(len + "x" + count + " z=" + data.order(ByteOrder.LITTLE_ENDIAN).getFloat(32));
        mVision.setIMUCallback(callback);
        assertEquals("48x10 z=9.81", next(imu));
        mVision.removeIMUCallback(callback);
        Thread.sleep(50);
        imu.clear();
        Thread.sleep(100);
        assertTrue(imu.isEmpty());
    }

    @Test
    public void phoneImuSensorBatchesSensorEvents() throws Exception {
        SensorManager manager = (SensorManager) mApp.getSystemService(Application.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        IMUSensor sensor = IMUSensor.newInstance(mApp);
        BlockingQueue<ByteBuffer> batches = new LinkedBlockingQueue<>();
        sensor.open();
        BlockingQueue<Integer> unread = new LinkedBlockingQueue<>();
        // the first callback copies the batch out; the second still gets all of it
        sensor.addIMUDataCallback(1, (data, len, count) -> {
            byte[] bytes = new byte[data.remaining()];
            data.get(bytes);
            batches.add(ByteBuffer.wrap(bytes));
        });
        sensor.addIMUDataCallback(2, (data, len, count) -> unread.add(data.remaining()));
        for (int i = 0; i < 100 && !sensor.isOpen(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        for (int i = 0; i < 10; i++) {
            Sensor acc = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{0, 0, i}).build(), acc);
        }
        ByteBuffer batch = next(batches).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(480, batch.capacity());
        assertEquals(9f, batch.getFloat(9 * 48 + 32), 0f);
        assertEquals(2, batch.getInt(16));
        assertEquals(480, (int) next(unread));
        sensor.close();
    }
}
