package com.alibaba.dingtalk.javaoom.monitor;

import java.io.File;

import unnamed.UploadExtra;

/** Takes a heap dump the OOM monitor wrote. */
public interface HprofUploader {
    /** STRIPPED: a dump without primitive array contents; FULL: the whole heap. */
    enum HprofType {
        STRIPPED, FULL
    }

    void upload(File file, HprofType type, UploadExtra uploadExtra);
}
