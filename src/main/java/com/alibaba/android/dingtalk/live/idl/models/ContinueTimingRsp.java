package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to a live's timing being continued. */
public class ContinueTimingRsp implements Serializable {
}
