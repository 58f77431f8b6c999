package com.alibaba.dingtalk.javaoom.monitor;

import com.alibaba.dingtalk.javaoom.monitor.analysis.HeapReportInfo;

import java.io.File;

import unnamed.UploadExtra;

/** Takes the analysis report of a heap dump. */
public interface OOMReportUploader {
    void upload(File file, HeapReportInfo heapReportInfo, UploadExtra uploadExtra);
}
