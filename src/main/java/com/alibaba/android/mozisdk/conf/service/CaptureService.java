package com.alibaba.android.mozisdk.conf.service;

import com.alibaba.android.mozisdk.mozi.client.capture.MoziCapturer;

/**
 * Local capture of the session (camera, screen) and its beauty switch.
 */
public interface CaptureService extends ApiService {
    /** The capturer of the given video type ("camera" ...), or null. */
    MoziCapturer getCapturer(String videoType);

    /** Adds a capturer under its video type. */
    void addCapturer(MoziCapturer capturer);

    boolean isBeatifyEnabled();

    void setBeautifyEnabled(boolean enabled);
}
