/*
 * Carries, as a Parcelable, which of a create request and a join request the conference page was
 * opened with, and either field may be null. The parcel constructor reads the two fields back in
 * the order writeToParcel writes them. CREATOR is how Android rebuilds the object from a parcel.
 */
package com.alibaba.android.teleconf.mozi.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the conference page was opened for: to create a meeting or to join one (or neither, to
 * show the meeting going on).
 */
public class TeleConfIntentAction implements Parcelable {

    public CreateConfIntent createConfIntent;
    public JoinConfIntent joinConfIntent;

    public TeleConfIntentAction() {
    }

    protected TeleConfIntentAction(Parcel in) {
        // The read order must match writeToParcel (create first, then join), or each field would
        // get the other's data.
        createConfIntent = in.readParcelable(CreateConfIntent.class.getClassLoader());
        joinConfIntent = in.readParcelable(JoinConfIntent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(createConfIntent, flags);
        dest.writeParcelable(joinConfIntent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeleConfIntentAction> CREATOR = new Creator<TeleConfIntentAction>() {
        @Override
        public TeleConfIntentAction createFromParcel(Parcel in) {
            return new TeleConfIntentAction(in);
        }

        @Override
        public TeleConfIntentAction[] newArray(int size) {
            return new TeleConfIntentAction[size];
        }
    };
}
