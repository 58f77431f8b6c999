/*
 * Keeps one shared list of realm orgs, reached through Companion's single instance; callers fill
 * orgModels directly and clear() empties it.
 */
package com.alibaba.android.rimet.realm.orgselect;

import com.alibaba.android.rimet.realm.model.EntRealmOrgModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The orgs the realm's org switch panel offers; dropped at logout. */
public final class OrgModelManager {

    public static final class Companion {
        private static final OrgModelManager INSTANCE = new OrgModelManager();

        public static OrgModelManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Copy-on-write, so a reader iterating the list while another thread adds or clears sees a
     * stable snapshot; each write copies the array.
     */
    public final List<EntRealmOrgModel> orgModels = new CopyOnWriteArrayList<>();

    public void clear() {
        orgModels.clear();
    }
}
