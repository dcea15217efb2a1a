/*
 * Gathers accelerometer and gyroscope readings into one shared little-endian buffer of ten 48-byte
 * frames and, each time the tenth frame is written, hands a copy to every registered
 * IMUDataCallback. Apart from creating the threads in open(), the public calls only post messages
 * to the "imu_callback" handler thread, which opens and closes the sensors and edits the pid-keyed
 * callback map, so these steps run one at a time in posting order. Sensor events arrive on two
 * more handler threads and share the frame cursor under the buffer's lock. Until open() creates
 * the handler, adding, removing or closing is silently dropped.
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
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.vision.Switchers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The IMUSensor class for the IMU service. A simple implementation of interfaces {@link IIMUSensor}
 * callbacks {@link IMUDataCallback}.
 *
 */
public class IMUSensor implements IIMUSensor, Handler.Callback {
    private static final String TAG = "IMUSensor";

    // max frame number of IMU
    private static final int MAX_FRAME = 10;
    // IMU frame length
    private static final int FRAME_LENGTH = 48;
    /**
     * type of gyroscope
     */
    private static final int TYPE_GYR = 1;
    /**
     * type of accelerator
     */
    private static final int TYPE_ACC = 2;

    public static final int ADD_IMU = 5;
    public static final int REMOVE_IMU = 6;
    public static final int NOTIFY_IMU = 7;
    public static final int OPEN_IMU = 8;
    public static final int CLOSE_IMU = 9;

    /**
     * Set only on the imu_callback thread by doOpen and doClose; it is also the monitor that
     * open() and doClose lock so thread creation and teardown do not overlap.
     */
    private final AtomicBoolean isOpen = new AtomicBoolean(false);

    private Context mContext;
    private SensorManager mSensorManager;
    private Sensor mSensorAcc;
    private Sensor mSensorGyr;

    /**
     * Slot index, 0 to 9, of the next frame; both sensor threads change it only while holding
     * mByteBufferEvents.
     */
    private volatile int mIntCursor = 0;
    private final ByteBuffer mByteBufferEvents;
    private SensorEventListener mSensorEventListenerACC;
    private SensorEventListener mSensorEventListenerGyr;
    private Handler mIMUHandler = null;
    private Handler mHandlerACC = null;
    private Handler mHandlerGyr = null;
    /**
     * Callbacks keyed by pid; read and changed only on the imu_callback thread, so no lock guards
     * it.
     */
    private final SparseArray<IMUDataCallback> mIMUMap = new SparseArray<>();

    private IMUSensor(@NonNull Context context) {
        mContext = context;
        mByteBufferEvents = ByteBuffer.allocate(MAX_FRAME * FRAME_LENGTH);
        mByteBufferEvents.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * create a IMUSensor instance.
     *
     * @param context {@link Context}
     * @return return a instance of IMUSensor
     */
    public static IMUSensor newInstance(Context context) {
        return new IMUSensor(context);
    }

    /**
     * start the IMUSensor.
     */
    public void open() {
        synchronized (isOpen) {
            // Threads exist only while mIMUHandler is non-null, so a second open() before close
            // reuses them and just queues another OPEN_IMU, which doOpen ignores while already
            // open.
            if (mIMUHandler == null) {
                HandlerThread thread = new HandlerThread("imu_callback");
                thread.start();
                mIMUHandler = new Handler(thread.getLooper(), this);
                HandlerThread threadAcc = new HandlerThread("imu_acc");
                HandlerThread threadGyr = new HandlerThread("imu_gyr");
                threadAcc.start();
                threadGyr.start();
                mHandlerACC = new Handler(threadAcc.getLooper());
                mHandlerGyr = new Handler(threadGyr.getLooper());
            }
            // Posting while holding the lock lets doClose's hasMessages check see this message
            // before it decides to quit the threads.
            mIMUHandler.sendEmptyMessage(OPEN_IMU);
        }
    }

    private void doOpen() {
        Logger.i(TAG, "doOpen() isFisheyeOpen()=" + isOpen.get());
        if (isOpen.get()) {
            Logger.w(TAG, "open: IMUSensor is already open.");
            return;
        }

        // If no SensorManager is returned, isOpen stays false, nothing is registered, and a later
        // CLOSE_IMU returns at its first check.
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null) {
            Logger.e(TAG, "IMUSensor: sensorManager is null.");
            return;
        }
        mSensorAcc = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorGyr = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        mSensorEventListenerACC = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                // Per-event logging runs only while Switchers has toggled isRecording on; diff is
                // System.currentTimeMillis() minus the event timestamp divided by 1,000,000.
                if(Switchers.isRecording){
                    Logger.d(TAG, "imu== type: " + TYPE_ACC + " timestamp: " + sensorEvent.timestamp + " diff=" + (System.currentTimeMillis() - sensorEvent.timestamp/1000000));
                }
                synchronized (mByteBufferEvents) {
                    inflateIMUFrame(sensorEvent, TYPE_ACC);
                    // The lock keeps one frame write and its cursor step atomic against the other
                    // listener; slots 0 to 8 only advance the cursor, while the frame written at
                    // slot 9 completes a batch of ten and triggers delivery.
                    if (mIntCursor == (MAX_FRAME - 1)) {
                        callNotifyIMUData();
                    } else {
                        mIntCursor++;
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                Logger.d(TAG, "onAccuracyChanged: ");
            }
        };

        // Same steps as the accelerometer listener but tagged TYPE_GYR; since both share the
        // buffer and cursor, each batch of ten interleaves both types in arrival order.
        mSensorEventListenerGyr = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                if(Switchers.isRecording){
                    Logger.d(TAG, "imu== type: " + TYPE_GYR + " timestamp: " + sensorEvent.timestamp + " diff=" + (System.currentTimeMillis() - sensorEvent.timestamp/1000000));
                }
                synchronized (mByteBufferEvents) {
                    inflateIMUFrame(sensorEvent, TYPE_GYR);
                    if (mIntCursor == (MAX_FRAME - 1)) {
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
        // Passing a handler makes each listener's callbacks run on its own imu_acc or imu_gyr
        // thread rather than on the imu_callback thread.
        mSensorManager.registerListener(mSensorEventListenerGyr, mSensorGyr, 4807, mHandlerGyr);
        Logger.d(TAG, "open: registerListeners.");
        isOpen.set(true);
    }

    private void doClose() {
        Logger.i(TAG, "doClose: isFisheyeOpen()=" + isOpen.get());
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
        // Clearing the map means callbacks added before close must be added again after a reopen.
        mIMUMap.clear();
        // Holding open()'s lock means it cannot create threads or post OPEN_IMU between this check
        // and the quits below.
        synchronized (isOpen) {
            if (mIMUHandler.hasMessages(OPEN_IMU)) {
                // An open() queued after this close reuses the running threads.
                mIMUHandler.removeMessages(NOTIFY_IMU);
                return;
            }
            // Quitting all three loopers and nulling the handlers makes the next open() build
            // fresh threads, and turns add, remove and close calls made in between into no-ops.
            mHandlerACC.removeCallbacksAndMessages(null);
            mHandlerACC.getLooper().quit();
            mHandlerACC = null;
            mHandlerGyr.removeCallbacksAndMessages(null);
            mHandlerGyr.getLooper().quit();
            mHandlerGyr = null;
            mIMUHandler.removeCallbacksAndMessages(null);
            mIMUHandler.getLooper().quit();
            mIMUHandler = null;
        }
    }

    private void callNotifyIMUData() {
        // Runs with the buffer lock held by a sensor listener; the cursor is reset first so the
        // next event writes slot 0.
        mIntCursor = 0;
        byte[] resBytes = new byte[mByteBufferEvents.capacity()];
        // inflateIMUFrame writes only with absolute puts, which leave the position at 0, so this
        // relative get copies all 480 bytes; the copy lets receivers read a batch while the live
        // buffer is refilled.
        mByteBufferEvents.get(resBytes);
        ByteBuffer resBuffer = ByteBuffer.wrap(resBytes);
        Message msg = Message.obtain();
        msg.what = NOTIFY_IMU;
        msg.obj = resBuffer;
        msg.arg1 = FRAME_LENGTH;
        msg.arg2 = MAX_FRAME;
        // Read once into a local because doClose may null the field; after teardown a finished
        // batch is simply not sent.
        Handler handler = mIMUHandler;
        if (handler != null)
            handler.sendMessage(msg);
        // clear() moves the position back from 480 to 0; without it the next relative get would
        // throw BufferUnderflowException.
        mByteBufferEvents.clear();
    }

    /**
     * Frame at offset slot*48: nanosecond timestamp at +0, slot index as a long at +8, type int at
     * +16, three floats from values[0..2] at +24, +28 and +32, and timestamp/1000 at +40; bytes 20
     * to 23 and 36 to 39 are never written and keep their allocation zeros. Slot 3 spans bytes 144
     * to 191.
     */
    private void inflateIMUFrame(SensorEvent sensorEvent, int type) {
        final int frameOffset = mIntCursor * FRAME_LENGTH;
        mByteBufferEvents.putLong(frameOffset, sensorEvent.timestamp);
        mByteBufferEvents.putLong(frameOffset + 8, mIntCursor);
        mByteBufferEvents.putInt(frameOffset + 16, type);
        mByteBufferEvents.putFloat(frameOffset + 24, sensorEvent.values[0]);
        mByteBufferEvents.putFloat(frameOffset + 28, sensorEvent.values[1]);
        mByteBufferEvents.putFloat(frameOffset + 32, sensorEvent.values[2]);
        mByteBufferEvents.putLong(frameOffset + 40, sensorEvent.timestamp/1000);
    }

    /**
     * close the _IMUData callback.
     */
    @Override
    public void close() {
        // close and release behave the same: both post CLOSE_IMU, so closing also ends the threads
        // unless an open is pending.
        release();
    }

    /**
     * release resources.
     */
    @Override
    public void release() {
        Handler handler = mIMUHandler;
        if (handler != null)
            handler.sendEmptyMessage(CLOSE_IMU);
    }

    /**
     * check whether the IMU sensor is open.
     *
     * @return true if the IMU sensor is open
     */
    @Override
    public synchronized boolean isOpen() {
        return isOpen.get();
    }

    /**
     * Add a new {@link IMUDataCallback} IMUDataCallback.
     *
     * @param pid      process id.
     * @param listener {@link IMUDataCallback} IMUDataCallback.
     */
    @Override
    public void addIMUDataCallback(int pid, IMUDataCallback listener) {
        // pid goes into both arg1 and arg2; handleMessage keys on arg1, and SparseArray.put
        // replaces any listener already stored for that pid.
        Handler handler = mIMUHandler;
        if (handler != null)
            handler.sendMessage(handler.obtainMessage(ADD_IMU, pid, pid, listener));
    }

    /**
     * Remove the custom callback function.
     *
     * @param pid proces id.
     */
    @Override
    public void removeIMUDataCallback(int pid) {
        Handler handler = mIMUHandler;
        if (handler != null)
            handler.sendMessage(handler.obtainMessage(REMOVE_IMU, pid, pid));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Logger.w(TAG, "finalize: " + this.getClass().getSimpleName());
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ADD_IMU:
                mIMUMap.put(msg.arg1, (IMUDataCallback) msg.obj);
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
            default:
                break;
        }
        return true;
    }

    private void notifyIMUData(Message msg) {
        for (int i = 0; i < mIMUMap.size(); i++) {
            final IMUDataCallback callback = mIMUMap.valueAt(i);
            if (callback != null) {
                ((ByteBuffer) msg.obj).rewind();
                callback.onNewData(((ByteBuffer) msg.obj), msg.arg1, msg.arg2);
            }
        }
    }
}
