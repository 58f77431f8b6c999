/*
 * Holds a shareable mini app's four text fields and lets Android parcel them. The Parcel
 * constructor reads the fields back in the same order that writeToParcel writes them.
 */
package com.alibaba.android.dingtalkim.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A mini app to share into chats: its name, description, page and icon. */
public class MiniAppDo implements Parcelable {
    public String title;
    public String desc;
    public String url;
    public String iconUrl;

    /**
     * The empty constructor is for building an instance field by field before sharing it.
     */
    public MiniAppDo() {
    }

    /**
     * Reads title, desc, url, iconUrl in writeToParcel's order; reordering one side alone would
     * swap fields on the receiving side.
     */
    protected MiniAppDo(Parcel in) {
        title = in.readString();
        desc = in.readString();
        url = in.readString();
        iconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(url);
        dest.writeString(iconUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MiniAppDo> CREATOR = new Creator<MiniAppDo>() {
        @Override
        public MiniAppDo createFromParcel(Parcel in) {
            return new MiniAppDo(in);
        }

        @Override
        public MiniAppDo[] newArray(int size) {
            return new MiniAppDo[size];
        }
    };
}
