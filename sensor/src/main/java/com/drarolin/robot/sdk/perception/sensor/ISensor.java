package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.algo.tf.AlgoTfData;

/**
 * sensor api
 */
public abstract class ISensor {
    /**
     * get ultrasonic sensor data
     * @return ultrasonic sensor data
     */
    abstract UltrasonicData getUltrasonicDistance();

    /**
     * get infrared sensor data
     * @return infrared sensor data
     */
    abstract InfraredData getInfraredDistance();

    /**
     * get robot total info
     * @return total information
     */
    abstract RobotTotalInfo getRobotTotalInfo();

    /**
     * to get transform from source frame id to target frame id
     * @param target the target frame name
     * @param source the source frame name
     * @param stamp lookup stamp
     * @param spaceMs reserved time space for finding transform
     * @return algoTfData
     */
    abstract AlgoTfData getTfData(String target,
                                  String source,
                                  long stamp,
                                  int spaceMs);

    /**
     * get sensor and base status
     * @return RobotTotalInfo2
     */
    abstract RobotTotalInfo2 getRobotTotalInfo2();
}
