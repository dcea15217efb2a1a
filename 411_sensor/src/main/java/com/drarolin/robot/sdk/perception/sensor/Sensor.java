package com.drarolin.robot.sdk.perception.sensor;

import android.content.Context;

import com.drarolin.robot.algo.tf.AlgoTfData;
import com.drarolin.robot.algo.tf.AlgoTfRequest;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.perception.sensor.gx.GxBodySensor;
import com.drarolin.robot.sdk.perception.sensor.gx.GxBumper;
import com.drarolin.robot.sdk.perception.sensor.gx.GxInfrared;

import java.util.List;

/**
 * Every data and binding call goes to the single SensorManager, so binding state lives there, not
 * here.
 */
public class Sensor extends ISensor implements ServiceBinder {

    private static final String TAG = "Sensor";

    /*
     * coordinate frame macro
     */
    public static final String WORLD_ODOM_ORIGIN =
            "world_odom_frame";
    /**
     * These strings serve as the targetFrame and sourceFrame arguments of getTfData.
     */
    public static final String WORLD_EVIO_ORIGIN =
            "world_evio_frame";
    public static final String BASE_ODOM_FRAME =
            "base_center_ground_frame";
    public static final String BASE_POSE_FRAME =
            "base_center_wheel_axis_frame";
    public static final String NECK_POSE_FRAME =
            "neck_center_body_internal_frame";
    public static final String HEAD_POSE_Y_FRAME =
            "neck_center_body_yaw_frame";
    public static final String HEAD_POSE_P_FRAME =
            "head_center_neck_internal_frame";
    public static final String RS_DEPTH_FRAME =
            "rsdepth_center_neck_fix_frame";
    public static final String RS_FE_FRAME =
            "rsfisheye_center_neck_fix_frame";
    public static final String RS_COLOR_FRAME =
            "rscolor_center_neck_fix_frame";
    public static final String HEAD_POSE_P_R_FRAME =
            "head_center_neck_pitch_frame";
    public static final String PLATFORM_CAM_FRAME =
            "platform_center_head_fix_frame";

    /**
     * infrared
     */
    public static final int G1_INFRARED = 0;

    /**
     * ultrasonic
     */
    public static final int G1_ULTRASONIC = 1;


    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static Sensor mSensor;
    /**
     * Made once in the constructor and never replaced, so all callers share one manager and one
     * binding.
     */
    SensorManager mSensorManager;

    /**
     * Private, so getInstance is the only way to get a Sensor.
     */
    private Sensor() {
        mSensorManager = new SensorManager();
    }

    /**
     * get the instance of sensors.
     * usage:
     * Sensor sensor = Sensor.getInstance();
     *
     * @return The singleton Sensor instance.
     */
    public synchronized static Sensor getInstance() {
        // The check and the creation both run under the class lock, so callers racing on the first
        // call still get the same instance.
        if (mSensor == null) {
            mSensor = new Sensor();
        }
        return mSensor;
    }


    /**
     * Get ultrasonic sensor data.
     *
     * @return The Ultrasonic's distances.
     */
    @Override
    public UltrasonicData getUltrasonicDistance() {
        return mSensorManager.getUltrasonicDistance();
    }

    /**
     * Get infrared sensor data.
     *
     * @return The infrared distance.
     */
    @Override
    public InfraredData getInfraredDistance() {
        return mSensorManager.getInfraredDistance();
    }



    /**
     * Get the robot's total information.
     *
     * @return The robot's total information.
     */
    @Deprecated
    @Override
    public RobotTotalInfo getRobotTotalInfo() {
        return mSensorManager.getRobotTotalInfo();
    }

    /**
     * Get the TF transform between two coordinate frames.
     * @param targetFrame The child coordinate frame.
     * @param sourceFrame The father coordinate frame.
     * @param timeStamp The timestamp to search the transform.
     * @param timeTrhMs The time threshold in milliseconds.
     * @return The tf data between two coordinate frames.
     * Eg. If the sourceFrame is WORLD_ODOM_ORIGIN and
     * the targetFrame  is BASE_ODOM_FRAME, it means
     * "The transform of BASE_ODOM_FRAME relative to WORLD_ODOM_ORIGIN".
     */
    @Override
    public AlgoTfData getTfData(String targetFrame, String sourceFrame, long timeStamp, int timeTrhMs) {
        return mSensorManager.getTfData(targetFrame, sourceFrame, timeStamp, timeTrhMs);
    }

    /**
     * Same lookup as the frame-name overload, with the parameters packed in one request.
     */
    @Override
    public AlgoTfData getTfData(AlgoTfRequest request) {
        return mSensorManager.getTfData(request);
    }

    @Override
    public List<AlgoTfData> getMassiveTfData(List<AlgoTfRequest> tfRequestList) {
        // One call for many transforms rather than a call per request.
        return mSensorManager.getMassiveTfData(tfRequestList);
    }

    @Override
    public boolean setCustomizationTF(AlgoTfData algoTfData) {
        return mSensorManager.setCustomizationTF(algoTfData);
    }

    @Override
    public RobotAllSensors getRobotAllSensors() {
        return mSensorManager.getRobotAllSensors();
    }

    /**
     * Get G1 sensors' data.
     * @param sensorSource sensor type, e.g. Sensor.G1_ULTRASONIC.
     * @return sensor data.
     */
    @Override
    public SensorData[] getSensorData(int sensorSource){
        // Accepts a source id such as G1_INFRARED or G1_ULTRASONIC; any other id goes to the
        // manager as is.
        return mSensorManager.getSensorData(sensorSource);
    }

    /**
     * Get positions of some important points.
     * @return The body sensor positions.
     */
    @Override
    public GxBodySensor getGxBodySensor() {
        return mSensorManager.getGxBodySensor();
    }

    /**
     * Get the bumper data.
     * @return The bumper data.
     */
    @Override
    public GxBumper getGxBumper() {
        return mSensorManager.getGxBumper();
    }

    /**
     * Get the infrared data of the given source.
     * @param sourceId The infrared source id.
     * @return The infrared data of the given source.
     */
    @Override
    public GxInfrared getGxInfrared(int sourceId) {
        return mSensorManager.getGxInfrared(sourceId);
    }

    /**
     * Binding is passed through unchanged, so the getters above behave as the manager does whether
     * or not it is bound.
     */
    @Override
    public boolean bindService(Context context, BindStateListener bindStateListener) {
        return mSensorManager.bindService(context, bindStateListener);
    }

    @Override
    public void unbindService() {
        mSensorManager.unbindService();
    }

    @Override
    public boolean isBind() {
        return mSensorManager.isBind();
    }

    @Override
    public BindStateListener getBindStateListener() {
        return mSensorManager.getBindStateListener();
    }
}
