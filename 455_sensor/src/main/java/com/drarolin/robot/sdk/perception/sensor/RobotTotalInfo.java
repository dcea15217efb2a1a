/*
 * Carries one snapshot of robot state through an Android Parcel: head world and head joint yaw,
 * pitch and roll, base ticks, ultrasonic and infrared readings, and the base pose. The public
 * constructor fills all ten fields. writeToParcel flattens them into a Parcel, and CREATOR
 * rebuilds an instance through the Parcel constructor. Getters hand out the stored references, and
 * the class offers no setters.
 */
package com.drarolin.robot.sdk.perception.sensor;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.sdk.locomotion.head.Angle;
import com.drarolin.robot.sdk.locomotion.sbv.BasePose;
import com.drarolin.robot.sdk.locomotion.sbv.BaseTicks;

/**
 * robot total info, all information gather
 */

public class RobotTotalInfo implements Parcelable {

    /**
     * These fields are package-private and are never reassigned after construction within this
     * class. Any of them may be null, since neither constructor checks its input.
     */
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

    /**
     * Stores each argument as given, with no null checks and no copies, so the caller and this
     * object share the passed objects.
     */
    public RobotTotalInfo(Angle headWorldYaw, Angle headWorldPitch, Angle headWorldRoll
            , Angle headJointYaw, Angle headJointPitch, Angle headJointRoll
            , BaseTicks baseTicks
            , UltrasonicData ultrasonicData, InfraredData infraredData
            , BasePose basePose) {
        this.mHeadWorldYaw = headWorldYaw;
        this.mHeadWorldPitch = headWorldPitch;
        this.mHeadWorldRoll = headWorldRoll;
        this.mHeadJointYaw = headJointYaw;
        this.mHeadJointPitch = headJointPitch;
        this.mHeadJointRoll = headJointRoll;
        this.mBaseTicks = baseTicks;
        this.mUltrasonicData = ultrasonicData;
        this.mInfraredData = infraredData;
        this.mBasePose = basePose;
    }

    /**
     * Reads the ten values in exactly the order writeToParcel writes them; reordering either side
     * shifts every later field into the wrong slot. Each read uses its type's class loader so the
     * nested Parcelable class can be found. A field written as null comes back as null.
     */
    protected RobotTotalInfo(Parcel in) {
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
    }

    /**
     * Android's Parcelable framework looks up this public static field by the name CREATOR to
     * rebuild single instances and typed arrays.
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

    /**
     * Zero declares that no file descriptors are flattened into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format the Parcel constructor relies on. Flags are passed unchanged
     * to each nested value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
    }

    /**
     * Concatenation prints each field through its own toString, or the text null for an unset
     * field.
     */
    public String toString() {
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
                '}';
    }

}
