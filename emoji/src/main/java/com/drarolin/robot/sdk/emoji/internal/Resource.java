package com.drarolin.robot.sdk.emoji.internal;

/**
 * A media file of a behavior (a sound or a GIF), found by name under the robot's storage.
 */
public class Resource {

    private String mResourceName;
    private String mResourceType;
    /**
     * How many times a GIF is shown; 1 unless set.
     */
    private int mPlayCount = 1;

    public String getResourceName() {
        return mResourceName;
    }

    public void setResourceName(String resourceName) {
        mResourceName = resourceName;
    }

    public String getResourceType() {
        return mResourceType;
    }

    public void setResourceType(String resourceType) {
        mResourceType = resourceType;
    }

    public int getPlayCount() {
        return mPlayCount;
    }

    public void setPlayCount(int playCount) {
        mPlayCount = playCount;
    }
}
