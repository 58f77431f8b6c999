package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to a viewer withdrawing the request to join on the mic. */
public class CancelApplyWheatRspModel implements Serializable {
}
