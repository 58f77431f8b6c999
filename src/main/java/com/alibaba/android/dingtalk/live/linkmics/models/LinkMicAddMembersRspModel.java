package com.alibaba.android.dingtalk.live.linkmics.models;

import java.io.Serializable;

/** The server's answer to a link-mic request; the callers only pass it on. */
public class LinkMicAddMembersRspModel implements Serializable {
}
