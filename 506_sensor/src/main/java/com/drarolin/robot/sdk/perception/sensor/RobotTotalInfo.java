/*
 * Carries one snapshot of robot state across process boundaries as an Android Parcelable: head
 * orientation in world and joint terms, base ticks, ultrasonic and infrared readings, base pose
 * and a UWB event. The public constructor stores the eleven values and the getters hand them back
 * unchanged. writeToParcel flattens them in a fixed order, and CREATOR rebuilds an instance
 * through the protected Parcel constructor, which reads them back in that same order.
 */
package com.drarolin.robot.sdk.perception.sensor;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.sdk.locomotion.head.Angle;
import com.drarolin.robot.sdk.locomotion.sbv.BasePose;
import com.drarolin.robot.sdk.locomotion.sbv.BaseTicks;

public class RobotTotalInfo implements Parcelable {

    Angle mHeadWorldYaw;
    Angle mHeadWorldPitch;
    Angle mHeadWorldRoll;

    Angle mHeadJointYaw;
    Angle mHeadJointPitch;
    Angle mHeadJointRoll;

    BaseTicks mBaseTicks;

    UltrasonicData mUltrasonicData;

    InfraredData mInfraredData;

    BasePose mBasePose;

    UwbEvent mUwbEvent;

    /**
     * Stores each reference as given, with no copying and no null checks; a null field still
     * survives parceling because writeParcelable writes a null marker and readParcelable returns
     * null for it.
     */
    public RobotTotalInfo(Angle headWorldYaw,
                          Angle headWorldPitch,
                          Angle headWorldRoll,

                          Angle headJointYaw,
                          Angle headJointPitch,
                          Angle headJointRoll,
                          BaseTicks baseTicks,
                          UltrasonicData ultrasonicData,
                          InfraredData infraredData,
                          BasePose basePose,
                          UwbEvent uwbEvent) {

        mHeadWorldYaw = headWorldYaw;
        mHeadWorldPitch = headWorldPitch;
        mHeadWorldRoll = headWorldRoll;

        mHeadJointYaw = headJointYaw;
        mHeadJointPitch = headJointPitch;
        mHeadJointRoll = headJointRoll;

        mBaseTicks = baseTicks;

        mUltrasonicData = ultrasonicData;

        mInfraredData = infraredData;

        mBasePose = basePose;

        mUwbEvent = uwbEvent;
    }


    /**
     * Reads the eleven values in exactly the order writeToParcel writes them. A Parcel carries no
     * field names, so swapping any two reads or writes shifts every later value; for example, a
     * BaseTicks stream read where an Angle is expected would fail or yield wrong data.
     */
    protected RobotTotalInfo(Parcel in) {

        // Passing each expected type's class loader lets readParcelable find that concrete class
        // when unflattening it.
        mHeadWorldYaw = in.readParcelable(Angle.class.getClassLoader());
        mHeadWorldPitch = in.readParcelable(Angle.class.getClassLoader());
        mHeadWorldRoll = in.readParcelable(Angle.class.getClassLoader());

        mHeadJointYaw = in.readParcelable(Angle.class.getClassLoader());
        mHeadJointPitch = in.readParcelable(Angle.class.getClassLoader());
        mHeadJointRoll = in.readParcelable(Angle.class.getClassLoader());

        mBaseTicks = in.readParcelable(BaseTicks.class.getClassLoader());

        mUltrasonicData = in.readParcelable(UltrasonicData.class.getClassLoader());

        mInfraredData = in.readParcelable(InfraredData.class.getClassLoader());

        mBasePose = in.readParcelable(BasePose.class.getClassLoader());

        mUwbEvent = in.readParcelable(UwbEvent.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling; createFromParcel
     * delegates to the Parcel constructor, and newArray supports typed arrays.
     */
    public static final Creator<RobotTotalInfo> CREATOR = new Creator<RobotTotalInfo>() {
        @Override
        public RobotTotalInfo createFromParcel(Parcel in) {
            return new RobotTotalInfo(in);
        }

        @Override
        public RobotTotalInfo[] newArray(int size) {
            return new RobotTotalInfo[size];
        }
    };

    public Angle getHeadWorldYaw() {
        return mHeadWorldYaw;
    }

    public Angle getHeadWorldPitch() {
        return mHeadWorldPitch;
    }

    public Angle getHeadWorldRoll() {
        return mHeadWorldRoll;
    }

    public Angle getHeadJointYaw() {
        return mHeadJointYaw;
    }

    public Angle getHeadJointPitch() {
        return mHeadJointPitch;
    }

    public Angle getHeadJointRoll() {
        return mHeadJointRoll;
    }

    public BaseTicks getBaseTicks() {
        return mBaseTicks;
    }

    public UltrasonicData getUltrasonicData() {
        return mUltrasonicData;
    }

    public InfraredData getInfraredData() {
        return mInfraredData;
    }

    public BasePose getBasePose() {
        return mBasePose;
    }

    public UwbEvent getUwbEvent() {
        return mUwbEvent;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened form contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are forwarded to every nested value so each nested writeToParcel sees
        // the same write context.
        dest.writeParcelable(mHeadWorldYaw, flags);
        dest.writeParcelable(mHeadWorldPitch, flags);
        dest.writeParcelable(mHeadWorldRoll, flags);

        dest.writeParcelable(mHeadJointYaw, flags);
        dest.writeParcelable(mHeadJointPitch, flags);
        dest.writeParcelable(mHeadJointRoll, flags);

        dest.writeParcelable(mBaseTicks, flags);

        dest.writeParcelable(mUltrasonicData, flags);

        dest.writeParcelable(mInfraredData, flags);

        dest.writeParcelable(mBasePose, flags);

        dest.writeParcelable(mUwbEvent, flags);
    }

    @Override
    public String toString() {
        // Each nested value is rendered by its own toString, and null fields appear as "null".
        return "RobotTotalInfo{" +
                "mHeadWorldYaw=" + mHeadWorldYaw +
                ", mHeadWorldPitch=" + mHeadWorldPitch +
                ", mHeadWorldRoll=" + mHeadWorldRoll +
                ", mHeadJointYaw=" + mHeadJointYaw +
                ", mHeadJointPitch=" + mHeadJointPitch +
                ", mHeadJointRoll=" + mHeadJointRoll +
                ", mBaseTicks=" + mBaseTicks +
                ", mUltrasonicData=" + mUltrasonicData +
                ", mInfraredData=" + mInfraredData +
                ", mBasePose=" + mBasePose +
                ", mUwbEvent=" + mUwbEvent +
                '}';
    }
}
