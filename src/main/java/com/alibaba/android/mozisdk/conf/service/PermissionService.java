package com.alibaba.android.mozisdk.conf.service;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.UserAgent;
import com.alibaba.android.mozisdk.utils.DDCallback;

import java.util.List;

import unnamed.StatusInfo;

/**
 * Members' permissions (speaking ...): requests, invitations and their answers.
 */
public interface PermissionService extends ApiService {

    interface PermissionListener {
        void onMemberPermissionChange(ConfMember member, String permission, StatusInfo oldPermission, StatusInfo newPermission);
    }

    void requestPermission(List<String> permissions, DDCallback callback);

    void cancelRequestPermission(List<String> permissions, DDCallback callback);

    void agreeInvitePermission(List<String> permissions, DDCallback callback);

    /** Host grants the permissions (titles with their request details) to the members. */
    void invitePermission(List<UserAgent> members, List<String> titles, List<String> details, DDCallback callback);

    /** Host turns down the members' requests for the permissions. */
    void rejectRequestPermission(List<UserAgent> members, List<String> titles, List<String> details, DDCallback callback);

    void addPermissionListener(PermissionListener listener);

    void removePermissionListener(PermissionListener listener);
}
