package com.alibaba.android.mcslive.services;

import com.alibaba.android.mozisdk.conf.UserAgent;
import com.alibaba.android.mozisdk.conf.service.ApiService;
import com.alibaba.android.mozisdk.utils.DDCallback;

import unnamed.InviteMember;

/**
 * <p>描述：会话控制类接口</p>
 */
public interface ControlService extends ApiService {

    /**
     * <p>描述：单个邀请</p>
     * @param invitedMember
     * @param callback
     */
    void invite(InviteMember invitedMember, DDCallback callback);

    /**
     * <p>描述：取消邀请</p>
     *
     * @param uid
     * @param callback
     */
    void cancelInvite(Long uid, DDCallback callback);

    /**
     * <p>描述：踢人</p>
     *
     * @param agent
     * @param callback
     */
    void kickout(UserAgent agent, DDCallback callback);
}
