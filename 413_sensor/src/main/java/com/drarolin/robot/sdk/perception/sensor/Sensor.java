package com.drarolin.robot.sdk.perception.sensor;

import android.content.Context;

import com.drarolin.robot.algo.tf.AlgoTfData;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;

/**
 * Perception API for data perception, including ultrasonic and infrared sensor data.
 */
public class Sensor extends ISensor implements ServiceBinder {
    private static final String TAG = "Sensor";
    /**
     * Single shared instance, created lazily by getInstance and never cleared, so every caller
     * shares one SensorManager and its bind state.
     */
    private static Sensor mSensor;
    /**
     * Frame names for the srcFrame and destFrame arguments of getTfData.
     */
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
     * Private so that getInstance is the only way to obtain a Sensor, keeping a single
     * SensorManager.
     */
    private Sensor() {
        mSensorManager = new SensorManager();
    }

    /**
     * get the instance of the Sensor. The first time get the Sensor should use this method.
     * @return  Sensor
     */
    public static synchronized Sensor getInstance() {
        // The synchronized method makes this check-then-create atomic, so concurrent first calls
        // cannot build two instances.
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
    public AlgoTfData getTfData(String srcFrame, String destFrame, long time, int timeTrh) {
        return mSensorManager.getTfData(srcFrame, destFrame, time, timeTrh);
    }

    @Override
    public boolean setCustomizationTF(AlgoTfData particularTF) {
        return mSensorManager.setCustomizationTF(particularTF);
    }

    @Override
    public RobotTotalInfo2 getRobotTotalInfo2() {
        return mSensorManager.getRobotTotalInfo2();
    }

    /**
     *   bind service
     * @param context  context
     * @param listener  BindStateListener
     * @return true:   bind success
     *         false:  bind failed
     */
    public boolean bindService(Context context, BindStateListener listener) {
        return mSensorManager.bindService(context, listener);
    }

    /**
     * unbind service
     */

    public void unbindService() {
        // This acts on the shared manager, so it unbinds for every holder of the singleton, not
        // only for this caller.
        mSensorManager.unbindService();
    }

    /**
     * check if service is binded
     * @return true: service binded
     *         false: service not binded
     */
    public boolean isBind() {
        return mSensorManager.isBind();
    }
    /**
     * get bind listener
     * @return BindStateListener
     */
    public BindStateListener getBindStateListener() {
         return  mSensorManager.getBindStateListener();
    }

}
