package com.drarolin.robot.sdk.emoji.json;

import com.drarolin.robot.sdk.emoji.internal.Section;

/**
 * One entry of a module's process list: the section to play and the delay before it.
 */
public class ProcessPart {

    private long mDelayTime;
    private Section mSection;

    public long getDelayTime() {
        return mDelayTime;
    }

    public void setDelayTime(long delayTime) {
        mDelayTime = delayTime;
    }

    public Section getSection() {
        return mSection;
    }

    public void setSection(Section section) {
        mSection = section;
    }
}
