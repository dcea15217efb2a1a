/*
 * Holds one velocity command for the robot base: a linear velocity, an angular velocity and a
 * follow state. It carries these across an Android Parcel, and the Parcel constructor and
 * writeToParcel share one field order: linear float, angular float, then state int.
 */
package com.drarolin.robot.algo.dts;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseControlCommand implements Parcelable {

    /**
     * Follow-state codes stored in mFollowState. The constructor does not check that a value is
     * one of these.
     */
    public interface State {
        int SENSOR_ERROR = -1;

        // normal follow
        int NORMAL_FOLLOW = 0;
        // headview follow base
        int HEAD_FOLLOW_BASE = 1;
    }

    private float mLinearVelocity;
    private float mAngularVelocity;
    private int   mFollowState;

    public BaseControlCommand(float linear_velocity, float angular_velocity, int follow_state) {
        mLinearVelocity = linear_velocity;
        mAngularVelocity = angular_velocity;
        mFollowState = follow_state;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; CREATOR calls this constructor.
     */
    protected BaseControlCommand(Parcel in) {
        mLinearVelocity = in.readFloat();
        mAngularVelocity = in.readFloat();
        mFollowState = in.readInt();
    }

    public static final Creator<BaseControlCommand> CREATOR = new Creator<BaseControlCommand>() {
        @Override
        public BaseControlCommand createFromParcel(Parcel in) {
            return new BaseControlCommand(in);
        }

        @Override
        public BaseControlCommand[] newArray(int size) {
            return new BaseControlCommand[size];
        }
    };

    public float getLinearVelocity() {
        return mLinearVelocity;
    }

    public float getAngularVelocity() {
        return mAngularVelocity;
    }

    public int getFollowState() {
        return mFollowState;
    }

    @Override
    public String toString() {
        return "BaseControlCommand{" +
                "mLinearVelocity=" + mLinearVelocity +
                ", mAngularVelocity=" + mAngularVelocity +
                ", mFollowState=" + mFollowState +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order also requires changing the Parcel constructor.
        dest.writeFloat(mLinearVelocity);
        dest.writeFloat(mAngularVelocity);
        dest.writeInt(mFollowState);
    }
}
