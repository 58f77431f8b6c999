/*
 * Passes a role's id and name between Android components as a Parcelable. writeToParcel writes id
 * and then name, and the Parcel constructor reads them back in that same order, which must stay
 * matched if fields are added.
 */
package com.alibaba.android.dingtalkim.chat.member.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A role that a group defines for some of its members; @ it to reach them all. */
public class CustomGroupRole implements Parcelable {
    public long id;
    public String name;

    public CustomGroupRole() {
    }

    protected CustomGroupRole(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    /**
     * The platform looks up this public static field to rebuild roles, and arrays of them, from a
     * parcel.
     */
    public static final Creator<CustomGroupRole> CREATOR = new Creator<CustomGroupRole>() {
        @Override
        public CustomGroupRole createFromParcel(Parcel in) {
            return new CustomGroupRole(in);
        }

        @Override
        public CustomGroupRole[] newArray(int size) {
            return new CustomGroupRole[size];
        }
    };
}
