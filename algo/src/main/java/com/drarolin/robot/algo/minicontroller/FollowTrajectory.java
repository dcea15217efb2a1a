/*
 * Adds an integer follow state to a timestamped point trajectory and carries it through Parcel
 * serialization, appended after the base trajectory fields.
 */
package com.drarolin.robot.algo.minicontroller;

import android.os.Parcel;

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The follow state goes after everything the base class writes, so CREATOR must read it
        // last.
        dest.writeInt(mFollowState);
    }

    public static final Creator<FollowTrajectory> CREATOR = new Creator<FollowTrajectory>() {
        @Override
        public FollowTrajectory createFromParcel(Parcel in) {
            // Reading into locals first fixes the order: points, then timestamp, then the follow
            // state read inside the constructor call.
            Point2DF[] trajectory = in.createTypedArray(Point2DF.CREATOR);
            long timeStamp = in.readLong();
            return new FollowTrajectory(in.readInt(), trajectory, timeStamp);
        }

        @Override
        public FollowTrajectory[] newArray(int size) {
            return new FollowTrajectory[size];
        }
    };
}
