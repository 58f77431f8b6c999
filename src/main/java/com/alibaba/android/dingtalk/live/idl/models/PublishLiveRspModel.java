/*
 * Wraps the published live in a single LiveInfoModel field.
 */
package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The published live. */
public class PublishLiveRspModel implements Serializable {
    public LiveInfoModel liveInfo;
}
