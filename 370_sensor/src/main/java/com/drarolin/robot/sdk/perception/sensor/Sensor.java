package com.drarolin.robot.sdk.perception.sensor;

import android.content.Context;

import com.drarolin.robot.algo.tf.AlgoTfData;
import com.drarolin.robot.algo.tf.AlgoTfRequest;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;

import java.util.List;

/**
 * A thin facade: every query and the bind lifecycle forward to one SensorManager, and this class
 * keeps no other state.
 */
public class Sensor extends ISensor implements ServiceBinder {
    private static final String TAG = "Sensor";

    /**
     * One shared instance, created lazily on the first getInstance call and never cleared, so
     * unbindService does not drop it.
     */
    private static Sensor mSensor;
    SensorManager mSensorManager;
    /**
     * G1 infrared sensor flag.
     * NOTE: G1 have 3 infrared sensor: two on the left-right and one on the front,
     * but only one of them is showed in the software: the infrared sensor show on the front.
     * Front sensor index is 0.
     */
    public static final int G1_INFRARED = 0;
    /**
     * G1 ultrasonic sensor flag.
     * NOTE: G1 have 4 ultrasonic sensor: on the left-right position have two ultrasonic sensors,
     * and on front position have two ultrasonic sensor too. But each position only show one sensor data.
     * Front sensor index is 0, back sensor index is 1.
     */
    public static final int G1_ULTRASONIC = 1;
    /**
     * GX infrared sensor flag.
     * Center sensor index is 0.
     */
    public static final int GX_INFRARED = 2;
    /**
     * GX ultrasonic sensor flag.
     * GX have 5 ultrasonic sensors, but only one of them show data in software.
     * Center sensor index is 0.
     */
    public static final int GX_ULTRASONIC = 3;
    /**
     * Bumper sensor flag.
     * Infrared 0 is the front near sensor
     * Infrared 1 is the front far sensor
     * Infrared 2 is the back near sensor
     * Infrared 3 is the back far sensor
     */
    public static final int GX_BUMPER = 4;

    /**
    base frame： 指示底盘的世界坐标系
    local frame：指示底盘运动坐标系，由底盘原地重启或evio timeout后 突变
    gobal frame：指示底盘世界坐标系,由底盘移动方案bias_correction 或底盘原地重启 突变
     */
    public static final String WORLD_ODOM_ORIGIN = "world_odom_frame";
    /**
      base frame：指示底盘的evio世界坐标系
      first local frame：指示机器人无重启或evio无timeout的情况下的连续移动坐标系
    */
    public static final String WORLD_EVIO_ORIGIN = "world_evio_frame";
    /**
    base frame：指示底盘中心离地投影
    gobal_frame：指示底盘中心离地投影的世界坐标系
    */
    public static final String BASE_ODOM_FRAME = "base_center_ground_frame";
    /**
    base frame：指示底盘中心底盘轮轴中心高度投影
    gobal_frame：指示底盘中心底盘轮轴中心高度投影世界坐标系
     */
    public static final String BASE_POSE_FRAME = "base_center_wheel_axis_frame";
    /**
     * base frame：指示底P轴向底盘转到的坐标系
     * Gobal frame： 指示身体或脖子org的坐标系
     */
    public static final String NECK_POSE_FRAME = "neck_center_body_internal_frame";
    /**
    base frame：指示颈yaw轴向底盘转的frame
     gobal　frame：指示颈yaw轴向世界转的frame
     */
    public static final String HEAD_POSE_Y_FRAME = "neck_center_body_yaw_frame";
    /**
     * base frame：指示头P轴向脖子方向转到的坐标系
     * Gobal frame： 指示脖子或头org的坐标系
     */
    public static final String HEAD_POSE_P_FRAME = "head_center_neck_internal_frame";
    /**
     * base frame：指示深度相机板载imu 转到的坐标系
     * Gobal frame： 唯定frame到基座坐标系转换
     */
    public static final String RS_DEPTH_FRAME = "rsdepth_center_neck_fix_frame";
    /**
     * base frame：指示视觉相机板载imu 转到的坐标系
     * Gobal frame： 唯定frame到基座坐标系转换
     */
    public static final String RS_FE_FRAME = "rsfisheye_center_neck_fix_frame";
    /**
     * base frame：指示视觉相机板载imu 转到的坐标系
     * Gobal frame： 唯定frame到基座坐标系转换
     */
    public static final String RS_COLOR_FRAME = "rscolor_center_neck_fix_frame";

    public static final String HEAD_POSE_P_R_FRAME = "head_center_neck_pitch_frame";
    /**
     * base frame：指示RGBD cam转到的坐标系
     * Gobal frame： 唯定frame到基座坐标系转换
     */
    public static final String PLATFORM_CAM_FRAME = "platform_center_head_fix_frame";

    /**
     * Private constructor to prevent instantiation.
     */
    private Sensor() {
        // The manager is created once per Sensor. Because the singleton is shared, every caller of
        // getInstance sees the same bind state and data source.
        mSensorManager = new SensorManager();
    }

    /**
     * @return Sensor
     */
    public static synchronized Sensor getInstance() {
        // The method is synchronized so that concurrent first calls build only one Sensor, and
        // therefore only one SensorManager.
        if (mSensor == null) {
            mSensor = new Sensor();
        }

        return mSensor;
    }

    /**
     * Get ultrasonic data object.
     *
     * @return UltrasonicData include ultrasonic count and distance.
     */
    @Override
    public UltrasonicData getUltrasonicDistance() {
        return mSensorManager.getUltrasonicDistance();
    }

    /**
     * Get infrared data object.
     *
     * @return InfraredData include infrared count and distance.
     */
    @Override
    public InfraredData getInfraredDistance() {
        return mSensorManager.getInfraredDistance();
    }

    /**
     * @return RobotTotalInfo
     * @deprecated
     *
     * Get ultrasonic position and data arrays.
     */
    @Deprecated
    @Override
    public RobotTotalInfo getRobotTotalInfo() {
        return mSensorManager.getRobotTotalInfo();
    }

    /**
     *  @param lookupTarget the name of target tf
     *
     * @param lookupSource the name of source tf
     *
     * @param timeStamp timestamp
     * @param timeoutInMs         time threshold in Millisecond
     * @return AlgoTfData
     *
     * Get the frame by lookupTarget, lookupSource and timeStamp
     */
    @Override
    public AlgoTfData getTfData(String lookupTarget, String lookupSource,
                                long timeStamp, int timeoutInMs) {
        // Frame names, timestamp and timeout go through untouched. Pass frame names such as
        // BASE_POSE_FRAME or WORLD_ODOM_ORIGIN exactly as declared above.
        return mSensorManager.getTfData(lookupTarget, lookupSource, timeStamp, timeoutInMs);
    }

    /**
     * @param request the tf request
     * @return AlgoTfData
     * Get frame for the given request.
     */
    @Override
    public AlgoTfData getTfData(AlgoTfRequest request) {
        return mSensorManager.getTfData(request);
    }

    /**
     * Get many frames in a single call.
     *
     * @param requestList the list of request
     * @return List<AlgoTfData>
     */
    @Override
    public List<AlgoTfData> getMassiveTfData(List<AlgoTfRequest> requestList) {
        // Each request in the list is handed to the manager in one call. An empty or null list is
        // not filtered here.
        return mSensorManager.getMassiveTfData(requestList);
    }

    /**
     * @param tf AlgoTfData
     * @return true - set success, false - set failed
     *
     * Set the frame between two existing frames
     */
    @Override
    public boolean setCustomizationTF(AlgoTfData tf) {
        return mSensorManager.setCustomizationTF(tf);
    }

    /**
     * @return RobotAllSensors
     * Get all robot sensor distance data.
     */
    @Override
    public RobotAllSensors getRobotAllSensors() {
        return mSensorManager.getRobotAllSensors();
    }

    /**
     * @param sensorType the sensor type
     * @return SensorData[]
     * Get certain sensor data, NOTICE: use sensor flag to select sensor type.
     * <code>
     * Sensor.G1_INFRARED, Sensor.G1_ULTRASONIC, Sensor.GX_INFRARED, Sensor.GX_ULTRASONIC, Sensor.GX_BUMPER
     * </code>
     *
     */
    @Override
    public SensorData[] getSensorData(int sensorType) {
        // sensorType is passed through unchanged, with no range check at this level. The expected
        // values are the flag constants 0 (G1_INFRARED) through 4 (GX_BUMPER).
        return mSensorManager.getSensorData(sensorType);
    }

    /**
     * Binding is held by the shared manager, so binding through one reference binds it for every
     * holder of the singleton.
     */
    @Override
    public boolean bindService(Context context, BindStateListener bindStateListener) {
        return mSensorManager.bindService(context, bindStateListener);
    }

    @Override
    public void unbindService() {
        // This unbinds for all holders of the singleton, not only the caller.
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
