/*
 * Carries a meeting-join request between screens as a Parcelable, keeping the join callback out of
 * the parcel. writeToParcel stores the callback in a static map and writes only its integer key.
 * The Parcel constructor takes the callback back out of the map by that key. The map lives in this
 * process's memory, so the callback returns only when the parcel is read in the same process and
 * is null elsewhere.
 */
package com.alibaba.android.teleconf.mozi.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalkbase.bizframework.ipc.IApiEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the user asked for when joining a meeting: which one (confId, or a room code), with mic
 * and camera closed or not, and whether the pre-join page comes first. joinCallback stays in this
 * process; the intent carries a key to it.
 */
public class JoinConfIntent implements Parcelable {

    /**
     * The map is shared by every instance and thread, hence the concurrent type. An entry stays
     * from a write until a read removes it.
     */
    private static final Map<Integer, IApiEventListener> CALLBACKS = new ConcurrentHashMap<>();
    /**
     * Keys start at 1 because 0 in the parcel means no callback.
     */
    private static final AtomicInteger NEXT_KEY = new AtomicInteger(1);

    public String confId;
    public String confType;
    public String bizType;
    public String confTitle;
    public String callerId;
    public String callerNick;
    public String extInfo;
    public String roomCode;
    public String rtcMode;
    public String startSource;
    public List<String> activeConfMembers;
    public boolean closeMic;
    public boolean closeCamera;
    public boolean needPreJoin;
    public boolean skipCheckMultiClient;
    public IApiEventListener joinCallback;
    /**
     * The key this intent's callback is stored under, 0 until the first write. A read keeps it, so
     * writing the same request again reuses the key.
     */
    private int callbackKey;

    public JoinConfIntent() {
    }

    protected JoinConfIntent(Parcel in) {
        confId = in.readString();
        confType = in.readString();
        bizType = in.readString();
        confTitle = in.readString();
        callerId = in.readString();
        callerNick = in.readString();
        extInfo = in.readString();
        roomCode = in.readString();
        rtcMode = in.readString();
        startSource = in.readString();
        // The 0/1 flag keeps a null member list null on the reading side.
        if (in.readInt() == 1) {
            activeConfMembers = new ArrayList<>();
            in.readStringList(activeConfMembers);
        }
        closeMic = in.readInt() == 1;
        closeCamera = in.readInt() == 1;
        needPreJoin = in.readInt() == 1;
        skipCheckMultiClient = in.readInt() == 1;
        int key = in.readInt();
        if (key != 0) {
            // remove hands the callback over once: a second read of the same parcel finds no entry
            // and leaves joinCallback null.
            joinCallback = CALLBACKS.remove(key);
            callbackKey = key;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(confId);
        dest.writeString(confType);
        dest.writeString(bizType);
        dest.writeString(confTitle);
        dest.writeString(callerId);
        dest.writeString(callerNick);
        dest.writeString(extInfo);
        dest.writeString(roomCode);
        dest.writeString(rtcMode);
        dest.writeString(startSource);
        dest.writeInt(activeConfMembers == null ? 0 : 1);
        if (activeConfMembers != null) {
            dest.writeStringList(activeConfMembers);
        }
        dest.writeInt(closeMic ? 1 : 0);
        dest.writeInt(closeCamera ? 1 : 0);
        dest.writeInt(needPreJoin ? 1 : 0);
        dest.writeInt(skipCheckMultiClient ? 1 : 0);
        int key = 0;
        if (joinCallback != null) {
            // Writing the same intent twice reuses its key, so the map holds one entry per intent,
            // not one per write.
            if (callbackKey == 0) {
                callbackKey = NEXT_KEY.getAndIncrement();
            }
            key = callbackKey;
            CALLBACKS.put(key, joinCallback);
        } else if (callbackKey != 0) {
            // If the callback was cleared since the last write, its stale entry is dropped and 0
            // is written.
            CALLBACKS.remove(callbackKey);
        }
        dest.writeInt(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JoinConfIntent> CREATOR = new Creator<JoinConfIntent>() {
        @Override
        public JoinConfIntent createFromParcel(Parcel in) {
            return new JoinConfIntent(in);
        }

        @Override
        public JoinConfIntent[] newArray(int size) {
            return new JoinConfIntent[size];
        }
    };
}
