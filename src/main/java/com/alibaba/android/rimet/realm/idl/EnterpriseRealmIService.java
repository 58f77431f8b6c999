package com.alibaba.android.rimet.realm.idl;

import com.alibaba.android.rimet.realm.model.EntRealmManageEntranceModel;
import com.alibaba.wukong.Callback;

/** Server calls of the exclusive realm. */
public interface EnterpriseRealmIService {

    /** The global config of the user's realm of the given type. */
    void getGlobalConfig(int type, Callback<EntRealmGlobalModelResult> callback);

    /** The global config when it is newer than version (0: always). */
    void pushGlobalByVersion(long version, Callback<EntRealmGlobalModelResult> callback);

    /** The org's realm management entrance. */
    void getManagerEntrance(long orgId, Callback<EntRealmManageEntranceModel> callback);

    /** Has the long connection send the realm's headers from now on. */
    void injectRealmLWPHeadersAfterReg(Callback<Void> callback);
}
