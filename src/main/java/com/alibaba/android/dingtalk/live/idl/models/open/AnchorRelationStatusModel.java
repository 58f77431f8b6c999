package com.alibaba.android.dingtalk.live.idl.models.open;

import java.io.Serializable;

/** Whether the viewer follows the anchor (status 1) and whether following is offered. */
public class AnchorRelationStatusModel implements Serializable {
    public Integer status;
    public Boolean enable;
}
