package com.alibaba.android.dingtalkim.announcement.idl.service;

import com.alibaba.wukong.Callback;

import unnamed.CanManageResult;

/** The group announcement server. */
public interface BlackboardIService {
    /** Whether the signed-in user may edit conversation cid's announcements. */
    void canManage(String cid, Callback<CanManageResult> callback);
}
