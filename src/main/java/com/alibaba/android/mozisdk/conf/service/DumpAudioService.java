package com.alibaba.android.mozisdk.conf.service;

/**
 * Dumping the session's audio for diagnosis.
 */
public interface DumpAudioService extends ApiService {
    void enableLighting(boolean enable, boolean clearDumpFiles);
}
