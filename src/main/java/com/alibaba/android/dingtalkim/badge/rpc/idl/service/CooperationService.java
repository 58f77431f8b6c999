/*
 * Fetches the badges for the listed sources asynchronously; the callback receives the server's
 * BadgeListVO.
 */
package com.alibaba.android.dingtalkim.badge.rpc.idl.service;

import com.alibaba.android.dingtalkim.badge.rpc.idl.model.BadgeListVO;
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.GetBadgeListParam;
import com.alibaba.wukong.Callback;

/** The cooperation server's badge calls. */
public interface CooperationService {
    void getBadges(GetBadgeListParam param, Callback<BadgeListVO> callback);
}
