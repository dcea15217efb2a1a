/*
 * Bundles one snapshot of robot readings into a single Parcelable that can be passed across
 * processes: six head angles (world and joint yaw, pitch and roll), base encoder ticks, ultrasonic
 * and infrared data, base pose, a UWB event and a 2D pose. Values enter either through the public
 * constructor or through the Parcel constructor that CREATOR calls. After that they can only be
 * read through the getters. writeToParcel and the Parcel constructor handle the twelve fields in
 * one shared order, since a Parcel carries values by position and not by name.
 */
package com.drarolin.robot.sdk.perception.sensor;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.sdk.locomotion.head.Angle;
import com.drarolin.robot.sdk.locomotion.sbv.BasePose;
import com.drarolin.robot.sdk.locomotion.sbv.BaseTicks;

/**
 * RobotTotalInfo includes the head, base, ultrasonic, infrared, UWB and pose data of the robot
 */

public class RobotTotalInfo implements Parcelable {

    /**
     * Each field is final and is set exactly once, in one of the two constructors, so an instance
     * never changes which objects it refers to; no field is checked for null.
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
    private final UwbEvent mUwbEvent;
    private final Pose2D mPose2D;


    /**
     * RobotTotalInfo Contains the data containers of the main parameters
     *
     * @param headWorldYaw 头部Yaw转角
     * @param headWorldPitch 头部Pitch转角
     * @param headWorldRoll 头部Roll转角
     * @param headJointYaw 头部关节Yaw转角
     * @param headJointPitch 头部关节Pitch转角
     * @param headJointRoll 头部关节Roll转角
     * @param baseTicks 底盘累计码盘
     * @param ultrasonicData 底盘超声数据
     * @param infraredData 底盘红外数据
     * @param basePose 底盘位姿
     * @param uwbEvent UWB 数据
     * @param pose2D 底盘二维位姿
     */
    public RobotTotalInfo(Angle headWorldYaw, Angle headWorldPitch, Angle headWorldRoll,
                          Angle headJointYaw, Angle headJointPitch, Angle headJointRoll, //后面三个是头部关节角度
                          BaseTicks baseTicks, //码盘值
                          UltrasonicData ultrasonicData,InfraredData infraredData,
                          BasePose basePose, /* UWB 数据*/UwbEvent uwbEvent, Pose2D pose2D) {
        // Stores the given references directly without copying or validating them, so a null
        // argument simply yields a null getter result later.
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
        mPose2D = pose2D;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If a field is added,
     * removed or moved on one side only, every later read picks up the wrong value. Each read
     * passes the class loader of the field's declared type so that the concrete Parcelable class
     * can be resolved.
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
        mUwbEvent = in.readParcelable(UwbEvent.class.getClassLoader());
        mPose2D = in.readParcelable(Pose2D.class.getClassLoader());
    }

    /**
     * Android's Parcel machinery locates this field by its name to rebuild instances. It therefore
     * has to remain public, static and named CREATOR.
     */
    public static final Creator<RobotTotalInfo> CREATOR = new Creator<RobotTotalInfo>() {
        @Override
        public RobotTotalInfo createFromParcel(Parcel in) {
            return new RobotTotalInfo(in);
        }

        @Override
        public RobotTotalInfo[] newArray(int size) {
            // Returns an array whose slots are all null; Android fills them in afterwards.
            return new RobotTotalInfo[size];
        }
    };

    /**
     * @return get head world yaw
     */
    public Angle getHeadWorldYaw() {
        return mHeadWorldYaw;
    }

    /**
     *
     * @return get head world pitch
     */
    public Angle getHeadWorldPitch() {
        return mHeadWorldPitch;
    }

    /**
     *
     * @return get head world roll
     */
    public Angle getHeadWorldRoll() {
        return mHeadWorldRoll;
    }

    /**
     *
     * @return get head joint yaw
     */
    public Angle getHeadJointYaw() {
        return mHeadJointYaw;
    }

    /**
     *
     * @return get head joint pitch
     */
    public Angle getHeadJointPitch() {
        return mHeadJointPitch;
    }

    /**
     *
     * @return get head joint roll
     */
    public Angle getHeadJointRoll() {
        return mHeadJointRoll;
    }

    /**
     * @return base ticks
     */
    public BaseTicks getBaseTicks() {
        return mBaseTicks;
    }

    /**
     * @return ultrasonic data
     */
    public UltrasonicData getUltrasonicData() {
        return mUltrasonicData;
    }

    /**
     * @return infrared data
     */
    public InfraredData getInfraredData() {
        return mInfraredData;
    }

    /**
     * @return base pose
     */
    public BasePose getBasePose() {
        return mBasePose;
    }

    /**
     * @return UWB data
     */
    public UwbEvent getUwbEvent() {
        return mUwbEvent;
    }

    /**
     * @return a 2D pose
     */
    public Pose2D getPose2D() {
        return mPose2D;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened form holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts a null field and records a null marker, which readParcelable
        // turns back into null. A snapshot with missing readings therefore survives the round
        // trip. Each nested object writes itself with the same flags passed in here.
        dest.writeParcelable(mHeadWorldYaw, flags);
        dest.writeParcelable(mHeadWorldPitch,flags);
        dest.writeParcelable(mHeadWorldRoll,flags);
        dest.writeParcelable(mHeadJointYaw,flags);
        dest.writeParcelable(mHeadJointPitch,flags);
        dest.writeParcelable(mHeadJointRoll,flags);
        dest.writeParcelable(mBaseTicks,flags);
        dest.writeParcelable(mUltrasonicData, flags);
        dest.writeParcelable(mInfraredData, flags);
        dest.writeParcelable(mBasePose,flags);

        // The UWB event and the 2D pose come last, matching the final two reads in the Parcel
        // constructor.
        dest.writeParcelable(mUwbEvent,flags);
        dest.writeParcelable(mPose2D,flags);
    }

    @Override
    public String toString() {
        // String concatenation calls each field's own toString, and any null field prints as
        // "null", so this never fails on a partly empty snapshot.
        return "RobotTotalInfo: " +
                "HeadWorldYaw=" + mHeadWorldYaw +
                ", HeadWorldPitch=" + mHeadWorldPitch +
                ", HeadWorldRoll=" + mHeadWorldRoll +
                ", HeadJointYaw=" + mHeadJointYaw +
                ", HeadJointPitch=" + mHeadJointPitch +
                ", HeadJointRoll=" + mHeadJointRoll +
                ", BaseTicks=" + mBaseTicks +
                ", UltrasonicData=" + mUltrasonicData +
                ", InfraredData=" + mInfraredData +
                ", BasePose=" + mBasePose +
                ", UwbEvent=" + mUwbEvent +
                ", Pose2D=" + mPose2D;
    }
}
