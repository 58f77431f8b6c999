package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The feed information of a live shown on a terminal. */
public class PlanetTerminalFeedInfoRspModel implements Serializable {
}
