// Stand-in for the phone maker's health kit: the service-side form of a data query.
package com.huawei.hihealth;

import android.os.Parcel;
import android.os.Parcelable;

public class HiHealthDataQuery implements Parcelable {

    private final int mSampleType;
    private final long mStartTime;
    private final long mEndTime;

    public HiHealthDataQuery(com.huawei.hihealthkit.HiHealthDataQuery query) {
        this.mSampleType = query.getSampleType();
        this.mStartTime = query.getStartTime();
        this.mEndTime = query.getEndTime();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSampleType);
        dest.writeLong(mStartTime);
        dest.writeLong(mEndTime);
    }
}
