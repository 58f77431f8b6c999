// Stand-in for the badge servers (documents through the sticker service, cooperation feeds) and their
// clients together: keeps the badges of each source as the sources report them, answers the sources
// asked for, and pushes a changed badge through the sync channel ("doc.badge" 105000,
// "cooperation.badge" 106000).
package com.alibaba.android.dingtalkim.badge.rpc.idl.service;

import com.alibaba.android.dingtalkim.badge.rpc.idl.model.BadgeListVO;
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.BadgeModel;
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.BadgeSyncModel;
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.GetBadgeListParam;
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.GetBadgeParam;
import com.alibaba.android.dingtalkim.sticker.rpc.idl.IStickerService;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class BadgeServer implements IStickerService, CooperationService {

    private static final Map<String, BadgeModel> BADGES = new LinkedHashMap<>();

    @Override
    public void getBadges(GetBadgeListParam param, Callback<BadgeListVO> callback) {
        if (param == null || param.badgeParamList == null) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR no badges asked");
            return;
        }
        BadgeListVO result = new BadgeListVO();
        result.badgeList = new ArrayList<>();
        synchronized (BADGES) {
            for (GetBadgeParam p : param.badgeParamList) {
                BadgeModel kept = p == null ? null : BADGES.get(p.sourceKey);
                if (kept != null && (p.orgId == null || kept.orgId == null || kept.orgId.equals(p.orgId))) {
                    result.badgeList.add(kept);
                }
            }
        }
        CallbackUtils.onSuccess(callback, result);
    }

    /** The server side: a source reports its badge; the holders of the topic are pushed it. */
    public static void report(BadgeModel badge, boolean cooperation) {
        synchronized (BADGES) {
            BADGES.put(badge.sourceKey, badge);
        }
        BadgeSyncModel pushed = new BadgeSyncModel();
        pushed.badge = badge;
        SyncService.getInstance().push(SyncType.SYNC_A, cooperation ? "cooperation.badge" : "doc.badge",
                cooperation ? 106000 : 105000, Collections.singletonList(pushed));
    }

    /** The server side: a source changes its badge without pushing it (it holds more than it can push). */
    public static void keep(BadgeModel badge) {
        synchronized (BADGES) {
            BADGES.put(badge.sourceKey, badge);
        }
    }
}
