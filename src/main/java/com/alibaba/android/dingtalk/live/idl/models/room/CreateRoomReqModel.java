package com.alibaba.android.dingtalk.live.idl.models.room;

import java.io.Serializable;

/** Creates the live room of a live: its title, anchor, org and cover. */
public class CreateRoomReqModel implements Serializable {
    public String title;
    public String anchorNick;
    public Long ownerOrgId;
    public String coverUrl;
}
