package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.algo.tf.AlgoTfData;

/**
 * Data perception interface for getting ultrasonic and infrared sensor data
 */

public abstract class ISensor {
    /**
     * get the ultrasonic distance in meters
     * @return  UltrasonicData containing timstamp and distance
     */
    abstract UltrasonicData getUltrasonicDistance();

    /**
     * get the infrared distance in meters
     * @return InfraredData containing timestamp distance and sensor id which sensor
     */
    abstract InfraredData getInfraredDistance();

    /**
     * get total info of robot
     * @return RobotTotalInfo
     */
    abstract RobotTotalInfo getRobotTotalInfo();


    /**
     * look up the relative relationship between frames in a specified time window
     * @param srcFrame    the source frame you want to look up
     * @param destFrame    the destination frame you want to look up
     * @param time     the timestamp you want to look up
     * @param timeTrh  the absolute value of timestamp  you want to look up with
     * @return  AlgoTfData
     */
     abstract AlgoTfData getTfData(String srcFrame, String destFrame, long time, int timeTrh);


    /**
     * customize the relative relationship between frames
     * @param particularTF  AlgoTfData containing frames and transforms
     * @return true: set success
     *         false: set failed
     */
     abstract boolean setCustomizationTF(AlgoTfData particularTF);

    /**
     * get total info of robot, support platform camera info
     * @return RobotTotalInfo2
     */
    abstract RobotTotalInfo2 getRobotTotalInfo2();

}
