/*
 * A process-wide singleton facade over one SensorManager, created together with the Sensor. Each
 * sensor query, frame-transform lookup, customized-transform call and service-binding call is
 * passed straight to that manager, and its result is returned unchanged. The public constants name
 * the sensor type ids and the world-model frame ids.
 */
package com.drarolin.robot.sdk.perception.sensor;

import android.content.Context;

import com.drarolin.robot.algo.tf.AlgoTfData;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;

/**
 * Sensor APIs
 */
public class Sensor extends ISensor implements ServiceBinder {

    private static final String TAG = "Sensor";

    /**
     * Created lazily by getInstance and never reset, so the same instance and its manager last for
     * the life of the process.
     */
    private static Sensor mSensor;

    // sensor type ids
    public static final int G1_INFRARED = 0;
    public static final int G1_ULTRASONIC = 1;


    // world model frame ids
    public static final String WORLD_ODOM_ORIGIN = "world_odom_frame";
    public static final String WORLD_EVIO_ORIGIN = "world_evio_frame";

    public static final String BASE_ODOM_FRAME = "base_center_ground_frame";

    public static final String BASE_POSE_FRAME = "base_center_wheel_axis_frame";
    public static final String NECK_POSE_FRAME = "neck_center_body_internal_frame";

    public static final String HEAD_POSE_Y_FRAME = "neck_center_body_yaw_frame";

    public static final String HEAD_POSE_P_FRAME = "head_center_neck_internal_frame";
    public static final String RS_DEPTH_FRAME = "rsdepth_center_neck_fix_frame";
    public static final String RS_FE_FRAME = "rsfisheye_center_neck_fix_frame";
    public static final String RS_COLOR_FRAME = "rscolor_center_neck_fix_frame";

    public static final String HEAD_POSE_P_R_FRAME = "head_center_neck_pitch_frame";

    public static final String PLATFORM_CAM_FRAME = "platform_center_head_fix_frame";

    SensorManager mSensorManager;

    /**
     * Private so that instances come only from getInstance; because each Sensor builds its own
     * SensorManager, the manager is effectively a singleton as well.
     */
    private Sensor() {
        mSensorManager = new SensorManager();
    }

    /**
     * Get the sensor instance.
     *
     * @return sensor instance.
     */
    public static synchronized Sensor getInstance() {
        if (mSensor == null) {
            mSensor = new Sensor();
        }
        return mSensor;
    }

    @Override
    public UltrasonicData getUltrasonicDistance() {
        return mSensorManager.getUltrasonicDistance();
    }

    @Override
    public InfraredData getInfraredDistance() {
        return mSensorManager.getInfraredDistance();
    }

    @Override
    @Deprecated
    public RobotTotalInfo getRobotTotalInfo() {
        return mSensorManager.getRobotTotalInfo();
    }

    @Override
    public AlgoTfData getTfData(String root_frame_id,
                                String tip_frame_id,
                                long timestamp,
                                int timeThrMs) {
        // The frame ids, timestamp and millisecond threshold are forwarded untouched; no check or
        // default is applied here.
        return mSensorManager.getTfData(root_frame_id,
                tip_frame_id,
                timestamp,
                timeThrMs);
    }

    /**
     * Set customized tf
     *
     * @param tf_data AlgoTfData
     * @return true(success) or false(failed)
     */
    public Boolean setCustmizitionTF(AlgoTfData tf_data) {
        // Does the same work as setCustomizationTF but returns a boxed Boolean through autoboxing.
        return mSensorManager.setCustomizationTF(tf_data);
    }

    @Override
    public boolean setCustomizationTF(AlgoTfData tfData) {
        return mSensorManager.setCustomizationTF(tfData);
    }

    @Override
    public RobotAllSensors getRobotAllSensors() {
        return mSensorManager.getRobotAllSensors();
    }

    @Override
    public SensorData[] getSensorData(int type) {
        return mSensorManager.getSensorData(type);
    }

    /**
     * Binding state lives in the manager, so isBind and getBindStateListener report whatever
     * bindService and unbindService last left there.
     */
    public boolean bindService(Context context, BindStateListener bindStateListener) {
        return mSensorManager.bindService(context, bindStateListener);
    }

    public void unbindService() {
        mSensorManager.unbindService();
    }

    public boolean isBind() {
        return mSensorManager.isBind();
    }

    public BindStateListener getBindStateListener() {
        return mSensorManager.getBindStateListener();
    }
}
