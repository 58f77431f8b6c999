package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to a live item's push status being set. */
public class SetItemPushStatusRspModel implements Serializable {
}
