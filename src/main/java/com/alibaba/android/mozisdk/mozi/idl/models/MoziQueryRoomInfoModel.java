package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * A meeting room as the schedule query answers it: its id, title, creator, status (1 going on)
 * and its expected and real times.
 */
public class MoziQueryRoomInfoModel implements java.io.Serializable {
    public String roomId;
    public String title;
    public String creatorNick;
    public int roomStatus;
    public long realStartTime;
    public long expectedStartTime;
    public long expectedEndTime;
}
