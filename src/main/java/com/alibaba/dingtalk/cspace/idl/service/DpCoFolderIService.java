package com.alibaba.dingtalk.cspace.idl.service;

import com.alibaba.dingtalk.cspace.idl.model.DpCoFolderCreateResultModel;
import com.alibaba.wukong.Callback;

/** The server of group chats' shared folders. */
public interface DpCoFolderIService {

    /** The shared folder of a group chat, made at the first request. */
    void infoCoFolder(String conversationId, Callback<DpCoFolderCreateResultModel> callback);
}
