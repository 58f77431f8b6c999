/*
 * A listener for watch messages: responses and notifications arrive as strings.
 */
package com.alibaba.dingtalk.dingtalkwatchsdk.msghandler;

public class DtWatchMsgListener {

    public void dtWatchMsgRespone(String msg) {
        
    }

    public void dtWatchMsgNotify(String s) {
        
    }
}
