/*
 * Collects accelerometer and gyroscope readings from the Android sensor service, packs them into
 * fixed-size binary frames and hands batches of frames to registered IPC callbacks. Public calls
 * only post messages to an "imu_callback" handler thread, and handleMessage runs the matching
 * doOpen, doClose, add, remove or notify step there. The callback map is therefore touched only on
 * that thread. Each sensor delivers events on its own handler thread, and both write into one
 * shared byte buffer under its lock. Every tenth frame, a copy of the buffer is posted back to the
 * callback thread for delivery.
 */
package com.drarolin.robot.sdk.vision.imu;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseArray;

import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.vision.Switchers;
import com.drarolin.robot.sdk.vision.calibration.RS2Intrinsic;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class IMUSensor implements IIMUSensor, Handler.Callback {
    private static String TAG = IMUSensor.class.getSimpleName();
    /**
     * Used both as the open flag, which only doOpen and doClose change, and as the monitor that
     * open() and doClose() hold while they create or tear down the three handler threads.
     */
    private final AtomicBoolean isOpen = new AtomicBoolean(false);
    private static final int MAX_FRAME = 10;
    private static final int FRAME_LENGTH = 48;
    private static final int TYPE_GYR = 1;
    private static final int TYPE_ACC = 2;
    private Context mContext;
    private SensorManager mSensorManager;
    private Sensor mSensorAcc;
    private Sensor mSensorGyr;
    /**
     * Slot index from 0 to 9, shared by both listeners, so accelerometer and gyroscope frames are
     * interleaved in one batch in the order they arrive.
     */
    private volatile int mIntCursor = 0;
    private volatile AtomicLong mLongSequence = new AtomicLong(0);
    private final ByteBuffer mByteBufferEvents;

    public static final int ADD_IMU = 5;
    public static final int REMOVE_IMU = 6;
    public static final int NOTIFY_IMU = 7;
    public static final int OPEN_IMU = 8;
    public static final int CLOSE_IMU = 9;

    private SensorEventListener mSensorEventListenerACC;
    private SensorEventListener mSensorEventListenerGyr;

    private Handler mIMUHandler = null;
    private Handler mHandlerACC = null;
    private Handler mHandlerGyr = null;
    private final SparseArray<IIMUDataCallback> mIMUMap = new SparseArray<>();

    private IMUSensor(@NonNull Context context) {
        mContext = context;
        // The buffer holds 10 frames of 48 bytes, which is 480 bytes, and is reused for every
        // batch; little-endian order fixes the byte layout that receivers parse.
        mByteBufferEvents = ByteBuffer.allocate(MAX_FRAME * FRAME_LENGTH);
        mByteBufferEvents.order(ByteOrder.LITTLE_ENDIAN);
    }

    public static IMUSensor newInstance(Context context) {
        return new IMUSensor(context);
    }

    @Override
    public void open() {
        synchronized (isOpen) {
            // Threads are created only when none exist, so open() after an earlier close builds
            // fresh threads, and a repeated open() reuses the current ones.
            if (mIMUHandler == null) {

                HandlerThread msgThread = new HandlerThread("imu_callback");
                msgThread.start();
                mIMUHandler = new Handler(msgThread.getLooper(), this);

                HandlerThread msgAcc = new HandlerThread("imu_acc");
                HandlerThread msgGyr = new HandlerThread("imu_gyr");
                msgAcc.start();
                msgGyr.start();
                mHandlerACC = new Handler(msgAcc.getLooper());
                mHandlerGyr = new Handler(msgGyr.getLooper());

            }
            // This is sent on every call; doOpen returns early if the sensors are already
            // registered.
            mIMUHandler.sendEmptyMessage(OPEN_IMU);
        }
    }

    private void doOpen() {
        Logger.i(TAG, "doOpen() isFisheyeOpen()=" + isOpen.get());

        // A second OPEN_IMU queued by repeated open() calls stops here without registering the
        // listeners twice.
        if (isOpen.get()) {
            Logger.w(TAG, "open: IMUSensor is already open.");
            return;
        }

        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null) {
            Log.e(TAG, "IMUSensor: sensorManager is null.");
            // isOpen stays false on this path, so a later open() can try again.
            return;
        }

        mSensorAcc = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorGyr = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        mSensorEventListenerACC = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (Switchers.isRecording) {
                    Logger.d(TAG, "imu== type: " + TYPE_ACC + " timestamp: " + event.timestamp + " diff="
                            + (System.currentTimeMillis() - event.timestamp / 1000000L));
                }
                // This lock is needed because the two listeners run on different threads but share
                // the buffer and mIntCursor.
                synchronized (mByteBufferEvents) {
                    inflateIMUFrame(event, TYPE_ACC);
                    // When the tenth frame (cursor 9) fills the buffer, the batch is dispatched
                    // and the cursor resets; otherwise the next event goes into the next slot.
                    if (mIntCursor == MAX_FRAME - 1) {
                        callNotifyIMUData();
                    } else {
                        mIntCursor++;
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                Log.d(TAG, "onAccuracyChanged: ");
            }
        };

        mSensorEventListenerGyr = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (Switchers.isRecording) {
                    Logger.d(TAG, "imu== type: " + TYPE_GYR + " timestamp: " + event.timestamp + " diff="
                            + (System.currentTimeMillis() - event.timestamp / 1000000L));
                }

                synchronized (mByteBufferEvents) {
                    inflateIMUFrame(event, TYPE_GYR);
                    if (mIntCursor == MAX_FRAME - 1) {
                        callNotifyIMUData();
                    } else {
                        mIntCursor++;
                    }

                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };

        // sampling period in microseconds
        mSensorManager.registerListener(mSensorEventListenerACC, mSensorAcc, 4807, mHandlerACC);
        // Both sensors request a 4807 µs period, about 208 Hz, and deliver events on their own
        // handler threads rather than the callback thread.
        mSensorManager.registerListener(mSensorEventListenerGyr, mSensorGyr, 4807, mHandlerGyr);
        Logger.d(TAG, "open: registerListeners.");
        isOpen.set(true);
    }

    private void doClose() {
        Log.i(TAG, "doClose: isFisheyeOpen()=" + isOpen.get());

        if (!isOpen.get()) {
            Logger.w(TAG, "release: IMUSensor is not open.");
            return;
        }

        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListenerACC);
            mSensorManager.unregisterListener(mSensorEventListenerGyr);
            Logger.d(TAG, "release: unregisterListeners.");
        }
        mSensorManager = null;
        mSensorAcc = null;
        mSensorGyr = null;
        mSensorEventListenerGyr = null;
        mSensorEventListenerACC = null;

        isOpen.set(false);

        // Registered callbacks are dropped on close, so clients must add them again after
        // reopening.
        mIMUMap.clear();
        synchronized (isOpen) {
            if (mIMUHandler.hasMessages(OPEN_IMU)) {
                // A later open() is queued, so the threads stay for it.
                mIMUHandler.removeMessages(NOTIFY_IMU);
                return;
            }
            // With no open pending, all three loopers quit and the handlers are nulled, so release
            // and callback changes become no-ops until open() runs again.
            mIMUHandler.removeCallbacksAndMessages(null);
            mIMUHandler.getLooper().quit();
            mIMUHandler = null;
            mHandlerACC.getLooper().quit();
            mHandlerACC = null;
            mHandlerGyr.getLooper().quit();
            mHandlerGyr = null;
        }

    }


    /**
     * This is called with mByteBufferEvents locked. Absolute puts leave the position at 0, so get
     * copies all 480 bytes and clear resets the position. The copy lets the sensor threads refill
     * the buffer while the callback thread delivers.
     */
    private void callNotifyIMUData() {
        mIntCursor = 0;

        byte[] resBytes = new byte[mByteBufferEvents.capacity()];
        mByteBufferEvents.get(resBytes);
        ByteBuffer resBuffer = ByteBuffer.wrap(resBytes);

        Message msg = Message.obtain();
        msg.what = NOTIFY_IMU;
        msg.obj = resBuffer;
        // Receivers get the frame length and count (48 and 10) to split the array.
        msg.arg1 = FRAME_LENGTH;
        msg.arg2 = MAX_FRAME;
        mIMUHandler.sendMessage(msg);

        mByteBufferEvents.clear();

    }

    /**
     * Frame layout by byte offset: 0 is the event timestamp in nanoseconds, 8 is the slot index as
     * a long, 16 is the type (1 gyro, 2 accel), 24 to 35 are the three axis floats, and 40 is the
     * timestamp in microseconds. Bytes 20 to 23 and 36 to 39 are left as they were.
     */
    private void inflateIMUFrame(SensorEvent event, int type) {
        int offset = mIntCursor * FRAME_LENGTH;

        mByteBufferEvents.putLong(offset, event.timestamp);
        mByteBufferEvents.putLong(offset + 8, mIntCursor);
        mByteBufferEvents.putInt(offset + 16, type);
        mByteBufferEvents.putFloat(offset + 24, event.values[0]);
        mByteBufferEvents.putFloat(offset + 28, event.values[1]);
        mByteBufferEvents.putFloat(offset + 32, event.values[2]);
        // timestamp in microseconds
        mByteBufferEvents.putLong(offset + 40, event.timestamp / 1000);


    }

    @Override
    public void close() {
        release();
    }

    @Override
    public void release() {
        // The field is read into a local because doClose on the callback thread may null it; a
        // close before any open() is ignored.
        Handler handler = mIMUHandler;
        if (handler != null) {
            handler.sendEmptyMessage(CLOSE_IMU);
        }
    }

    @Override
    public synchronized boolean isOpen() {
        return isOpen.get();
    }

    @Override
    public void addIMUDataCallback(int pid, IIMUDataCallback.Stub callback) {
        // Before open(), or after a full close, the handler is null and the registration is
        // silently dropped.
        Handler handler = mIMUHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(ADD_IMU, pid, pid, callback));
        }
    }

    @Override
    public void removeIMUDataCallback(int pid) {
        Handler handler = mIMUHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(REMOVE_IMU, pid, pid));
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.w(TAG, "finalize: " + this.getClass().getSimpleName());
    }

    @Override
    public RS2Intrinsic getRS2Intrinsic() {
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ADD_IMU:
                // Keyed by pid, so adding again with the same pid replaces the earlier callback.
                mIMUMap.put(msg.arg1, (IIMUDataCallback) msg.obj);
                break;
            case REMOVE_IMU:
                mIMUMap.remove(msg.arg1);
                break;
            case NOTIFY_IMU:
                notifyIMUData(msg);
                break;
            case OPEN_IMU:
                doOpen();
                break;
            case CLOSE_IMU:
                doClose();
                break;
        }
        return true;
    }

    private void notifyIMUData(Message msg) {
        for (int i = 0; i < mIMUMap.size(); i++) {
            IIMUDataCallback iimuDataCallback = mIMUMap.valueAt(i);
            try {
                if (iimuDataCallback != null) {
                    // Every client receives the same backing array of the batch copy.
                    iimuDataCallback.onNewData(((ByteBuffer) msg.obj).array(), msg.arg1, msg.arg2);
                }
            } catch (RemoteException e) {
                Logger.e(TAG, "notifyIMUData: remote exception.");
                // The failing client is removed, and later entries in the map miss this batch.
                mIMUMap.removeAt(i);
                return;
            }
        }
    }
}
