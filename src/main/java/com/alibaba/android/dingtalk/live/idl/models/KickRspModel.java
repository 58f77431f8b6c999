package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to a member being removed from the link-mic channel. */
public class KickRspModel implements Serializable {
}
