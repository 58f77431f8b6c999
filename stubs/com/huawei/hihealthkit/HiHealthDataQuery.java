// Stand-in for the phone maker's health kit: a data query (sample type and time range).
package com.huawei.hihealthkit;

public class HiHealthDataQuery {

    private final int mSampleType;
    private final long mStartTime;
    private final long mEndTime;
    private final HiHealthDataQueryOption mOption;

    public HiHealthDataQuery(int sampleType, long startTime, long endTime, HiHealthDataQueryOption option) {
        this.mSampleType = sampleType;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mOption = option;
    }

    public int getSampleType() {
        return mSampleType;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public HiHealthDataQueryOption getHiHealthDataQueryOption() {
        return mOption;
    }
}
