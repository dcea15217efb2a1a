/*
 * Stand-in for the robot host's answer to the robot state query: the host receives the
 * QUERY_STATE broadcast and replies with a ROBOT_STATE broadcast carrying the robot's state.
 */
package com.drarolin.robot.host.coreservice.locomotionservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarolin.robot.sdk.base.action.RobotAction;
import com.drarolin.robot.sdk.base.state.RobotState;

public class RobotStateReceiver extends BroadcastReceiver {

    private volatile RobotState mRobotState = new RobotState(false, false, false, false, false, false,
            false, false, false, false, true, false, RobotState.MODE_ROBOT, System.currentTimeMillis());

    /** The state the next query is answered with. */
    public void setRobotState(RobotState robotState) {
        mRobotState = robotState;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!RobotAction.RobotEvent.QUERY_STATE.equals(intent.getAction())) {
            return;
        }
        Intent reply = new Intent(RobotAction.RobotEvent.ROBOT_STATE);
        String caller = intent.getStringExtra(RobotAction.ExtraKey.KEY_PACKAGE_NAME);
        if (caller != null) {
            reply.setPackage(caller);
        }
        reply.putExtra(RobotAction.ExtraKey.KEY_ROBOT_STATE, mRobotState);
        context.sendBroadcast(reply);
    }
}
