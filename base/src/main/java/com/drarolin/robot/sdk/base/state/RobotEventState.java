package com.drarolin.robot.sdk.base.state;

import com.drarolin.robot.sdk.base.time.StampedData;

/**
 *
 * 监听器获取的最新状态
 * The latest status of listener
 */
public class RobotEventState implements StampedData {
    private String mState = "";
    private long mTimestamp = 0;

    public RobotEventState(String state, long timestamp) {
        mState = state;
        mTimestamp = timestamp;
    }

    /**
     *
     * 返回当前状态数据
     * Return the current status
     *
     * @return the current status
     */
    public String getState() {
        return mState;
    }

    /**
     *
     * 返回当前时间戳
     *  Return the current timestamp
     *
     * @return the current timestamp
     */
    @Override
    public long getTimestamp() {
        return this.mTimestamp;
    }

    /**
     *
     * 比较两个数据的时间戳，获得时间差
     * Compare the timestamp of two data to get the time difference
     *
     *
     * @param source 比较的数据/data compared
     *
     * @return 两个数据的时间差/time difference between two data
     */
    @Override
    public long diff(StampedData source) {
        if (source == null) {
            throw new IllegalArgumentException("StampedData can't be null!");
        }
        return mTimestamp - source.getTimestamp();
    }
}
