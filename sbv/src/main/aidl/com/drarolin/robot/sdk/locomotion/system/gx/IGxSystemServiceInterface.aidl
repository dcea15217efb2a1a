package com.drarolin.robot.sdk.locomotion.system.gx;

/**
 * The system service handed out by IRobotControlInterface.getSystemService. Nothing calls a member
 * of it.
 */
interface IGxSystemServiceInterface {
}
