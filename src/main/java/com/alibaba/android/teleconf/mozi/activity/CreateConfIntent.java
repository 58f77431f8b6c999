/*
 * Carries a meeting-create request between activities and processes as a Parcelable. writeToParcel
 * and the Parcel constructor must use the same fields in the same order: thirteen strings, a flag
 * and the callee list, a flag and the preset's mic and camera states, two booleans, then the
 * callback's binder. Of the preset, only mic and camera are written. On the reading side the
 * callback comes back as a bare IInterface wrapping the binder, so a receiver works through
 * asBinder.
 */
package com.alibaba.android.teleconf.mozi.activity;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.mozisdk.conf.ConfPreset;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user asked for when starting a meeting: its kind (confType, a ConfType name), the
 * people to call, where it starts from (a chat, a file) and whether a pre-create page comes first.
 * createCallback, when set, is told of the result across processes (its binder travels along).
 */
public class CreateConfIntent implements Parcelable {

    public String confType;
    public String bizType;
    public String fromCid;
    public String extInfo;
    public String startSource;
    public String confTitle;
    public String callerNick;
    public String rtcMode;
    public String room;
    public String mediaId;
    public String mediaFileType;
    public String spaceId;
    public String fileId;
    /** Empty unless people are named: the request builder walks it (a meeting from a chat may name none). */
    public List<Long> calleeList = new ArrayList<>();
    public ConfPreset confPreset;
    public boolean needPreCreate;
    public boolean fromSecurityGroup;
    public IInterface createCallback;

    public CreateConfIntent() {
    }

    protected CreateConfIntent(Parcel in) {
        confType = in.readString();
        bizType = in.readString();
        fromCid = in.readString();
        extInfo = in.readString();
        startSource = in.readString();
        confTitle = in.readString();
        callerNick = in.readString();
        rtcMode = in.readString();
        room = in.readString();
        mediaId = in.readString();
        mediaFileType = in.readString();
        spaceId = in.readString();
        fileId = in.readString();
        // The field initializer has already run, so a 0 flag leaves calleeList as an empty list: a
        // null list that was sent comes back empty, not null.
        if (in.readInt() == 1) {
            calleeList = new ArrayList<>();
            in.readList(calleeList, Long.class.getClassLoader());
        }
        if (in.readInt() == 1) {
            // The rebuilt preset starts from ConfPreset's defaults, with only the two flags taken
            // from the parcel.
            confPreset = new ConfPreset();
            confPreset.setMicOpen(in.readInt() == 1);
            confPreset.setCameraOpen(in.readInt() == 1);
        }
        needPreCreate = in.readInt() == 1;
        fromSecurityGroup = in.readInt() == 1;
        // A null binder means no callback was set; otherwise the binder, or a proxy to it when
        // read in another process, backs the new createCallback.
        final IBinder binder = in.readStrongBinder();
        if (binder != null) {
            createCallback = new IInterface() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(confType);
        dest.writeString(bizType);
        dest.writeString(fromCid);
        dest.writeString(extInfo);
        dest.writeString(startSource);
        dest.writeString(confTitle);
        dest.writeString(callerNick);
        dest.writeString(rtcMode);
        dest.writeString(room);
        dest.writeString(mediaId);
        dest.writeString(mediaFileType);
        dest.writeString(spaceId);
        dest.writeString(fileId);
        // The 0/1 flag lets the reader tell a null list apart; the reader loads the Long values
        // with Long's class loader.
        dest.writeInt(calleeList == null ? 0 : 1);
        if (calleeList != null) {
            dest.writeList(calleeList);
        }
        dest.writeInt(confPreset == null ? 0 : 1);
        if (confPreset != null) {
            dest.writeInt(confPreset.isMicOpen() ? 1 : 0);
            dest.writeInt(confPreset.isCameraOpen() ? 1 : 0);
        }
        dest.writeInt(needPreCreate ? 1 : 0);
        dest.writeInt(fromSecurityGroup ? 1 : 0);
        // Writing null when no callback is set is what lets the reader rebuild a null
        // createCallback.
        dest.writeStrongBinder(createCallback == null ? null : createCallback.asBinder());
    }

    @Override
    public int describeContents() {
        // None of the written fields is a file descriptor.
        return 0;
    }

    /**
     * Android's Parcel looks up this field, named CREATOR, to rebuild the object.
     */
    public static final Creator<CreateConfIntent> CREATOR = new Creator<CreateConfIntent>() {
        @Override
        public CreateConfIntent createFromParcel(Parcel in) {
            return new CreateConfIntent(in);
        }

        @Override
        public CreateConfIntent[] newArray(int size) {
            return new CreateConfIntent[size];
        }
    };
}
