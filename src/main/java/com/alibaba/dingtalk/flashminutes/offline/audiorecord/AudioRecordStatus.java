package com.alibaba.dingtalk.flashminutes.offline.audiorecord;

/** State of the audio recorder. */
public enum AudioRecordStatus {
    START,
    RESUME,
    STOP
}
