package com.drarolin.robot.sdk.base.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.sdk.base.time.StampedData;

/**
 *
 *
 * 代表机器人当前的状态
 * represents the current status of a robot
 *
 */

public class RobotState implements StampedData, Parcelable {
    public final static int MODE_ROBOT = 0;
    public final static int MODE_SBV = 1;
    private boolean isPitchLock;
    private boolean isYawLock;
    private boolean isRider;
    private boolean isLift;
    private boolean isHandleButtonOn;
    private boolean isPushing;
    private boolean isBaseLocked;
    private boolean isFallDown;
    private boolean isBaseStuck;
    private boolean isBaseSpinning;
    private boolean isStandUp;
    private boolean isStep;
    int mMode = -1;
    long mTimeStamp = 0;

    protected RobotState(Parcel in) {
        isPitchLock = in.readByte() != 0;
        isYawLock = in.readByte() != 0;
        isRider = in.readByte() != 0;
        isLift = in.readByte() != 0;
        isHandleButtonOn = in.readByte() != 0;
        isPushing = in.readByte() != 0;
        isBaseLocked = in.readByte() != 0;
        isFallDown = in.readByte() != 0;
        isBaseStuck = in.readByte() != 0;
        isBaseSpinning = in.readByte() != 0;
        isStandUp = in.readByte() != 0;
        isStep = in.readByte() != 0;
        mMode = in.readInt();
        mTimeStamp = in.readLong();
    }

    /**
     *
     *
     * 获取机器人状态的副本
     * get the copy of the robot's state
     *
     * @param state 机器人的状态 star of robot state
     */
    public RobotState(RobotState state) {
        if (state == null) {
            throw new IllegalArgumentException("RobotState can't be null!");
        }
        this.isPitchLock = state.isPitchLock;
        this.isYawLock = state.isYawLock;
        this.isRider = state.isRider;
        this.isLift = state.isLift;
        this.isHandleButtonOn = state.isHandleButtonOn;
        this.isPushing = state.isPushing;
        this.isBaseLocked = state.isBaseLocked;
        this.isFallDown = state.isFallDown;
        this.isBaseStuck = state.isBaseStuck;
        this.isBaseSpinning = state.isBaseSpinning;
        this.isStandUp = state.isStandUp;
        this.isStep = state.isStep;
        this.mMode = state.mMode;
        this.mTimeStamp = state.mTimeStamp;
    }

    /**
     *
     *
     * @param isPitchLock the machine isPitchLock
     * @param isYawLock   the machine isYawLock
     * @param isRider     the machine isRider
     * @param isLift      the machine isLift
     * @param isHandleButtonOn the machine isHandleButtonOn
     * @param isPushing   the machine isPushing
     * @param isBaseLocked     the machine isBaseLocked
     * @param isFallDown the machine isFallDown
     * @param isBaseStuck the machine isBaseStuck
     * @param isBaseSpinning the machine isBaseSpinning
     * @param isStandUp   the machine isStandUp
     * @param isStep      the machine isStep
     * @param mode        the machine mode
     * @param timeStamp   the timeStamp
     */
    public RobotState(boolean isPitchLock, boolean isYawLock, boolean isRider, boolean isLift, boolean isHandleButtonOn, boolean isPushing, boolean isBaseLocked, boolean isFallDown, boolean isBaseStuck, boolean isBaseSpinning, boolean isStandUp, boolean isStep, int mode, long timeStamp) {
        this.isPitchLock = isPitchLock;
        this.isYawLock = isYawLock;
        this.isRider = isRider;
        this.isLift = isLift;
        this.isHandleButtonOn = isHandleButtonOn;
        this.isPushing = isPushing;
        this.isBaseLocked = isBaseLocked;
        this.isFallDown = isFallDown;
        this.isBaseStuck = isBaseStuck;
        this.isBaseSpinning = isBaseSpinning;
        this.isStandUp = isStandUp;
        this.isStep = isStep;
        this.mMode = mode;
        this.mTimeStamp = timeStamp;
    }

    public static final Creator<RobotState> CREATOR = new Creator<RobotState>() {
        @Override
        public RobotState createFromParcel(Parcel in) {
            return new RobotState(in);
        }

        @Override
        public RobotState[] newArray(int size) {
            return new RobotState[size];
        }
    };

    /**
     *
     *
     * 获取 反向板子是否已踩 的状态
     * the interface used to get the status of whether the board is behind
     *
     * @return true  after SBV(盘锥 self balance robot) built/SBV(盘锥 self balance robot) 构建后
     * false  otherwise
     */
    public boolean isStep() {
        return isStep;
    }

    /**
     *
     *
     * 获取当前模式
     * Queries for the current mode
     *
     * @return requested mode
     */
    public int getMode() {
        return mMode;
    }

    /**
     *
     *
     * 获取 机器人支架是否固定住的状态
     * get the status of whether the robot bracket is fixed
     *
     * @return yaw isPitchLock status
     */
    public boolean isPitchLock() {
        return isPitchLock;
    }

    /**
     *
     *
     * 获取 平衡盘是否固定住的状态
     * get the status of whether the balance plate is fixed
     *
     * @return yaw isYawLock status
     */
    public boolean isYawLock() {
        return isYawLock;
    }

    /**
     *
     *
     * 获取是否有人骑着这台机器人的状态
     * get the status of whether someone is riding the robot
     *
     * @return true if someone is riding this machine
     * false otherwise
     */
    public boolean isRider() {
        return isRider;
    }

    /**
     *
     *
     * 获取是否被拿起的状态
     * Get the status of an picked up
     *
     * @return true if this machine is being lifted
     * false if this machine is steady
     */

    public boolean isLift() {
        return isLift;
    }

    /**
     *
     *
     * 获取手柄上的按钮是否被按下的状态
     * Get the status of whether the buttons on the handle are pressed
     *
     * @return true if handle button is on
     * false otherwise
     */
    public boolean isHandleButtonOn() {
        return isHandleButtonOn;
    }

    /**
     *
     *
     * 获得有人准备推动这台机器人的状态
     * gets the status of someone preparing to push this robot
     *
     * @return true if someone is pushing this machine
     * false otherwise
     */
    public boolean isPushing() {
        return isPushing;
    }

    /**
     *
     *
     * 获取主体是否进入锁死的状态
     * get the status of whether the subject enters the locked state
     *
     * @return true if the main body into the explosion-proof lock state
     * false otherwise
     */
    public boolean isBaseLocked() {
        return isBaseLocked;
    }

    /**
     *
     *
     * 获得是否摔倒了
     * Gets the status of whether a ground has been knocked
     *
     * @return true if been knocked down
     * false otherwise
     */
    public boolean isFallDown() {
        return isFallDown;
    }

    /**
     *
     *
     * 获得是否被卡住的状态
     * Get the status of whether it is stuck
     *
     * @return true if it is in trapped state
     * false otherwise
     */
    public boolean isBaseStuck() {
        return isBaseStuck;
    }

    /**
     *
     *
     * 获取是否正在旋转的状态
     * get the status of whether it is spinning
     *
     * @return true if the machine is spinning
     * false otherwise
     */
    public boolean isBaseSpinning() {
        return isBaseSpinning;
    }

    /**
     *
     *
     * 获得是否立起来的状态
     * Get the status of whether it is upright
     *
     * @return true if the Balancing body is upright
     * false if the Balancing body isn't upright
     */
    public boolean isStandUp() {
        return isStandUp;
    }

    @Override
    public long getTimestamp() {
        return mTimeStamp;
    }

    @Override
    public long diff(StampedData source) {
        if (source == null) {
            throw new IllegalArgumentException("StampedData can't be null!");
        }
        return mTimeStamp - source.getTimestamp();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isPitchLock ? 1 : 0));
        dest.writeByte((byte) (isYawLock ? 1 : 0));
        dest.writeByte((byte) (isRider ? 1 : 0));
        dest.writeByte((byte) (isLift ? 1 : 0));
        dest.writeByte((byte) (isHandleButtonOn ? 1 : 0));
        dest.writeByte((byte) (isPushing ? 1 : 0));
        dest.writeByte((byte) (isBaseLocked ? 1 : 0));
        dest.writeByte((byte) (isFallDown ? 1 : 0));
        dest.writeByte((byte) (isBaseStuck ? 1 : 0));
        dest.writeByte((byte) (isBaseSpinning ? 1 : 0));
        dest.writeByte((byte) (isStandUp ? 1 : 0));
        dest.writeByte((byte) (isStep ? 1 : 0));
        dest.writeInt(mMode);
        dest.writeLong(mTimeStamp);
    }

    public void readFromParcel(Parcel in) {
        isPitchLock = in.readByte() != 0;
        isYawLock = in.readByte() != 0;
        isRider = in.readByte() != 0;
        isLift = in.readByte() != 0;
        isHandleButtonOn = in.readByte() != 0;
        isPushing = in.readByte() != 0;
        isBaseLocked = in.readByte() != 0;
        isFallDown = in.readByte() != 0;
        isBaseStuck = in.readByte() != 0;
        isBaseSpinning = in.readByte() != 0;
        isStandUp = in.readByte() != 0;
        isStep = in.readByte() != 0;
        mMode = in.readInt();
        mTimeStamp = in.readLong();
    }

    @Override
    public String toString() {
        return "RobotState{" +
                "isPitchLock=" + isPitchLock +
                ", isYawLock=" + isYawLock +
                ", isRider=" + isRider +
                ", isLift=" + isLift +
                ", isHandleButtonOn=" + isHandleButtonOn +
                ", isPushing=" + isPushing +
                ", isBaseLocked=" + isBaseLocked +
                ", isFallDown=" + isFallDown +
                ", isBaseStuck=" + isBaseStuck +
                ", isBaseSpinning=" + isBaseSpinning +
                ", isStandUp=" + isStandUp +
                ", isStep=" + isStep +
                ", mMode=" + mMode +
                ", mTimeStamp=" + mTimeStamp +
                '}';
    }
}
