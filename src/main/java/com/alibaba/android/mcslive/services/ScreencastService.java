package com.alibaba.android.mcslive.services;

/** Screen and device-audio sharing of a link-mic live: the conference's sharing service. */
public interface ScreencastService extends com.alibaba.android.mozisdk.conf.service.ScreencastService {
}
