package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to a live being reported. */
public class ReportRspModel implements Serializable {
}
