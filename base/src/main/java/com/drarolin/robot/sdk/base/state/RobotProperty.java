/*
 * Holds string key constants for robot properties; only the power key is defined.
 */
package com.drarolin.robot.sdk.base.state;

/**
 *
 *
 * robot property/机器人属性
 */
public class RobotProperty {
    public static final String POWER = "robot_power";
}
