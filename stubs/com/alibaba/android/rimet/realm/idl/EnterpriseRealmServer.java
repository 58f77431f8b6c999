// Stand-in for the exclusive realm's server and its client together: keeps the global config published
// to it (with its version) and each org's management entrance; a version push sends the global config
// down the sync stream when it is newer than the asker's version.
package com.alibaba.android.rimet.realm.idl;

import com.alibaba.android.rimet.realm.model.EntRealmManageEntranceModel;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EnterpriseRealmServer implements EnterpriseRealmIService {
    /** The sync type the global config is pushed under. */
    static final int GLOBAL_SYNC_TYPE = 43002;

    private static volatile EntRealmGlobalModelResult global;
    private static final Map<Long, EntRealmManageEntranceModel> ENTRANCES = new ConcurrentHashMap<>();

    /** Server side: the global config the realm's users get from now on. */
    public static void publish(EntRealmGlobalModelResult result) {
        global = result;
    }

    /** Server side: an org's management entrance. */
    public static void setManagerEntrance(long orgId, EntRealmManageEntranceModel model) {
        ENTRANCES.put(orgId, model);
    }

    private static long version(EntRealmGlobalModelResult result) {
        try {
            return result == null || result.version == null ? 0L : Long.parseLong(result.version);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public void getGlobalConfig(int type, Callback<EntRealmGlobalModelResult> callback) {
        CallbackUtils.onSuccess(callback, global);
    }

    @Override
    public void pushGlobalByVersion(long version, Callback<EntRealmGlobalModelResult> callback) {
        EntRealmGlobalModelResult current = global;
        if (current != null && (version == 0L || version(current) > version)) {
            SyncService.getInstance().push(SyncType.SYNC_A, "1", GLOBAL_SYNC_TYPE, Collections.singletonList(current));
        }
        CallbackUtils.onSuccess(callback, current);
    }

    @Override
    public void getManagerEntrance(long orgId, Callback<EntRealmManageEntranceModel> callback) {
        CallbackUtils.onSuccess(callback, ENTRANCES.get(orgId));
    }

    @Override
    public void injectRealmLWPHeadersAfterReg(Callback<Void> callback) {
        CallbackUtils.onSuccess(callback, null);
    }
}
