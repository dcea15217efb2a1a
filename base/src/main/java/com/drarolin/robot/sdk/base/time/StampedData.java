package com.drarolin.robot.sdk.base.time;

/**
 *
 * 时间戳的自定义接口
 * time stamp
 */
public interface StampedData {
    /**
     *
     * 返回时间戳
     * Return time stamp
     *
     * @return 时间戳
     */
    public long getTimestamp();

    /**
     * 用时间戳来比较数据
     * Compare data with time stamps
     *
     * @param source 被比较的另一份数据/The other that is compared
     *
     * @return time difference between the two data
     */
    public long diff(StampedData source);
}
