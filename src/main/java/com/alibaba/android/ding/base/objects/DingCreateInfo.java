package com.alibaba.android.ding.base.objects;

import java.io.Serializable;

/** What a new event or meeting is created with: its start and end, its title, and the meeting's type and mode. */
public class DingCreateInfo implements Serializable {
    public long startTime;
    public long endTime;
    public String title;
    public String meetingType;
    public String meetingMode;

    public static class Builder {
        public final DingCreateInfo createInfo = new DingCreateInfo();

        public Builder setStartTime(long startTime) {
            createInfo.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            createInfo.endTime = endTime;
            return this;
        }

        public Builder setMeetingType(String meetingType) {
            createInfo.meetingType = meetingType;
            return this;
        }

        public Builder setMeetingMode(String meetingMode) {
            createInfo.meetingMode = meetingMode;
            return this;
        }
    }
}
