package com.alibaba.android.user.datasource;

import com.alibaba.android.user.login.change.model.LoginRecordObject;

import java.util.List;

/** The accounts this device has signed in with, kept on the device. */
public interface LoginRecordDataSource {
    LoginRecordObject getRecordByUid(long openId);

    /** The group's accounts, latest sign-in first, at most limit of them. */
    List<LoginRecordObject> getRecordsByGroupId(String groupId, int limit);

    void saveRecord(LoginRecordObject record);

    void deleteRecord(long openId);
}
