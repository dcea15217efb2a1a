/*
 * Immutable snapshot of the robot's head angles, base odometry, range-sensor readings, poses and
 * wheel state, gathered in one object so a single call returns them together. It implements
 * Parcelable so it can cross a binder: SensorManager.getRobotTotalInfo2 receives it from the
 * remote sensor service, which rebuilds it through CREATOR and the Parcel constructor.
 * writeToParcel and the Parcel constructor must handle the twelve fields in the same order. Beyond
 * construction, the class only exposes getters and a string form.
 */
package com.drarolin.robot.sdk.perception.sensor;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.sdk.locomotion.head.Angle;
import com.drarolin.robot.sdk.locomotion.sbv.BasePose;
import com.drarolin.robot.sdk.locomotion.sbv.BaseTicks;
import com.drarolin.robot.sdk.locomotion.sbv.BaseWheelInfo;

/**
 * This robot total info
 *
 */
public class RobotTotalInfo2 implements Parcelable {
    /**
     * The world-frame triple and the joint-frame triple below are stored independently; this class
     * does not derive one from the other.
     */
    private final Angle mHeadWorldYaw;
    private final Angle mHeadWorldPitch;
    private final Angle mHeadWorldRoll;

    private final Angle mHeadJointYaw;
    private final Angle mHeadJointPitch;
    private final Angle mHeadJointRoll;

    private final BaseTicks mBaseTicks;

    private final UltrasonicData mUltrasonicData;
    private final InfraredData mInfraredData;

    private final BasePose mBasePose;
    private final Pose2D mPose2D;

    private final BaseWheelInfo mBaseWheelInfo;


    /**
     * Stores each reference exactly as given, with no copying or null checks, so how immutable the
     * snapshot is depends on the types passed in.
     */
    public RobotTotalInfo2(Angle headWorldYaw, Angle headWorldPitch, Angle headWorldRoll,
                           Angle headJointYaw, Angle headJointPitch, Angle headJointRoll,
                           BaseTicks baseTicks, UltrasonicData ultrasonicData, InfraredData infraredData,
                           BasePose basePose, Pose2D pose2D, BaseWheelInfo baseWheelInfo) {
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
        mPose2D = pose2D;
        mBaseWheelInfo = baseWheelInfo;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; swapping any two lines on either
     * side shifts every later field into the wrong slot or type. A null written by writeParcelable
     * comes back as null here.
     */
    protected RobotTotalInfo2(Parcel in) {
        // Passing each expected type's class loader lets Parcel find the nested Parcelable class
        // when unmarshalling.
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
        mPose2D = in.readParcelable(Pose2D.class.getClassLoader());
        mBaseWheelInfo = in.readParcelable(BaseWheelInfo.class.getClassLoader());
    }

    /**
     * The Parcelable framework requires this static CREATOR to rebuild instances, and uses
     * newArray for typed arrays of them.
     */
    public static final Creator<RobotTotalInfo2> CREATOR = new Creator<RobotTotalInfo2>() {
        @Override
        public RobotTotalInfo2 createFromParcel(Parcel in) {
            return new RobotTotalInfo2(in);
        }

        @Override
        public RobotTotalInfo2[] newArray(int size) {
            return new RobotTotalInfo2[size];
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

    public Pose2D getPose2D() {
        return mPose2D;
    }

    public BaseWheelInfo getBaseWheelInfo() {
        return mBaseWheelInfo;
    }

    /**
     * Returns 0 because none of the written contents is flagged as holding a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags value is handed unchanged to every nested write, so each field's own writeToParcel
     * sees the same flags.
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
        dest.writeParcelable(mPose2D, flags);
        dest.writeParcelable(mBaseWheelInfo, flags);
    }

    /**
     * Each field appears through its own toString, and a null field prints as "null".
     */
    @Override
    public String toString() {
        return "RobotTotalInfo: HeadWorldYaw=" + mHeadWorldYaw + ", HeadWorldPitch=" + mHeadWorldPitch
                + ", HeadWorldRoll=" + mHeadWorldRoll + ", HeadJointYaw=" + mHeadJointYaw
                + ", HeadJointPitch=" + mHeadJointPitch + ", HeadJointRoll=" + mHeadJointRoll
                + ", BaseTicks=" + mBaseTicks + ", UltrasonicData=" + mUltrasonicData
                + ", InfraredData=" + mInfraredData + ", BasePose=" + mBasePose
                + ", Pose2D=" + mPose2D + ", BaseWheelInfo=" + mBaseWheelInfo;
    }
}
