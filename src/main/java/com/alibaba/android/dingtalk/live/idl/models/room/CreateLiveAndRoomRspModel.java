/*
 * Carries the server's answer to creating a live together with its room: the created live and the
 * room that shows it.
 */
package com.alibaba.android.dingtalk.live.idl.models.room;

import com.alibaba.android.dingtalk.live.idl.models.CreateLiveRspModel;
import java.io.Serializable;

/** The created live and its room. */
public class CreateLiveAndRoomRspModel implements Serializable {
    public CreateLiveRspModel createLiveRspModel;
    public LiveRoomInfoModel liveRoomInfoModel;
}
