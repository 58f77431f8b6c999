package com.alibaba.android.teleconf.mozi.model;

/** A network-detection request pushed by the server: what to detect and its parameters. */
public class NetworkDetectModel {
    public String bizType;
    public String params;
}
