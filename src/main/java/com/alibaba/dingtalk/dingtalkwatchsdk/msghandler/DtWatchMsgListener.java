package com.alibaba.dingtalk.dingtalkwatchsdk.msghandler;

// SKELETON
public class DtWatchMsgListener {

    public void dtWatchMsgRespone(String msg) {
        
    }

    public void dtWatchMsgNotify(String s) {
        
    }
}
