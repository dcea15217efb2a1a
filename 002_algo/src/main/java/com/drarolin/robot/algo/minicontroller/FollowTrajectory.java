package com.drarolin.robot.algo.minicontroller;

import com.drarolin.robot.algo.Point2DF;

public class FollowTrajectory extends Trajectory {

    /**
     * Set only in the constructor. It is not checked against any code set.
     */
    private int mFollowState;

    public FollowTrajectory(int follow_state, Point2DF[] trajectory, long timeStamp) {
        super(trajectory, timeStamp);
        mFollowState = follow_state;
    }

    public int getFollowState(){
        return mFollowState;
    }
}
