/*
 * One asynchronous call: getBadges sends a badge-list request and hands the resulting list to the
 * callback, returning nothing.
 */
package com.alibaba.android.dingtalkim.sticker.rpc.idl;

import com.alibaba.android.dingtalkim.badge.rpc.idl.model.BadgeListVO;
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.GetBadgeListParam;
import com.alibaba.wukong.Callback;

/** The sticker server's badge calls (document badges). */
public interface IStickerService {
    void getBadges(GetBadgeListParam param, Callback<BadgeListVO> callback);
}
