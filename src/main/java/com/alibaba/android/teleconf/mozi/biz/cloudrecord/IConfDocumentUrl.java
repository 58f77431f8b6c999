package com.alibaba.android.teleconf.mozi.biz.cloudrecord;

import com.alibaba.dingtalk.flashminiutesinterface.IFlashMinutesConfDocInfo;

import unnamed.LoadCallback;

/** Finds the minutes document of a meeting (its summary) for a document link. */
public interface IConfDocumentUrl {
    void getConfDocUrl(String docUrl, LoadCallback<IFlashMinutesConfDocInfo> callback);
}
