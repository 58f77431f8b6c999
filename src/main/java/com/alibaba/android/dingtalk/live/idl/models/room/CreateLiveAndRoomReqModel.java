package com.alibaba.android.dingtalk.live.idl.models.room;

import com.alibaba.android.dingtalk.live.idl.models.CreateLiveReqModel;
import java.io.Serializable;

/** Creates a live and its room in one call. */
public class CreateLiveAndRoomReqModel implements Serializable {
    public CreateRoomReqModel createRoomReqModel;
    public CreateLiveReqModel createLiveReqModel;
}
