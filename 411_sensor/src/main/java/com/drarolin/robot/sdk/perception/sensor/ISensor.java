package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.algo.tf.AlgoTfData;
import com.drarolin.robot.algo.tf.AlgoTfRequest;
import com.drarolin.robot.sdk.perception.sensor.gx.GxBodySensor;
import com.drarolin.robot.sdk.perception.sensor.gx.GxBumper;
import com.drarolin.robot.sdk.perception.sensor.gx.GxInfrared;

import java.util.List;

/**
 * The abstract methods are package-private, so only classes in this package can extend this type;
 * Sensor widens each one to public.
 */
public abstract class ISensor {
    abstract UltrasonicData getUltrasonicDistance();

    abstract InfraredData getInfraredDistance();

    abstract RobotTotalInfo getRobotTotalInfo();

    /**
     * Two overloads ask for one transform, by frame names or by a request object; getMassiveTfData
     * answers a list of requests in one call.
     */
    abstract AlgoTfData getTfData(String target, String source, long timeStamp, int timeTrh);

    abstract AlgoTfData getTfData(AlgoTfRequest tfRequest);

    abstract List<AlgoTfData> getMassiveTfData(List<AlgoTfRequest> tfRequest);

    abstract boolean setCustomizationTF(AlgoTfData algoTfData);

    abstract RobotAllSensors getRobotAllSensors();

    /**
     * Get G1 sensors' data.
     * @param sensorSource sensor type, e.g. Sensor.G1_ULTRASONIC.
     * @return sensor data.
     */
    abstract SensorData[] getSensorData(int sensorSource);

    /**
     * Get positions of some important points.
     * @return The body sensor positions.
     */
    abstract GxBodySensor getGxBodySensor();

    /**
     * Get the bumper data.
     * @return The bumper data.
     */
    abstract GxBumper getGxBumper();

    /**
     * Get the infrared data of the given source.
     * @param sourceId The infrared source id.
     * @return The infrared data of the given source.
     */
    abstract GxInfrared getGxInfrared(int sourceId);

}
