package com.alibaba.android.mozisdk.conf.service;

/**
 * Local capture of the session (camera, screen) and its beauty switch.
 */
public interface CaptureService extends ApiService {
    /** The capturer of the given video type ("camera" ...), or null. */
    Object getCapturer(String videoType);

    boolean isBeatifyEnabled();

    void setBeautifyEnabled(boolean enabled);
}
