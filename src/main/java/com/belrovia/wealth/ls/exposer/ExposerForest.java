/*
 * Keeps one ExposerTree for each string key in an enum-singleton map; each tree is created from a
 * root view and torn down by release.
 */
package com.belrovia.wealth.ls.exposer;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import unnamed.ExposerTree;

public enum ExposerForest {
    INSTANCE;

    private Map<String, ExposerTree> managerMap = new HashMap<>();

    public final boolean registerExposerTree(String key, View rootView) {
        // Returns true only for a new key; an existing tree is overwritten without the clearing
        // that release performs.
        return managerMap.put(key, new ExposerTree(key, rootView)) == null;
    }

    public final void release(String key) {
        ExposerTree manager = managerMap.get(key);
        if (manager != null) {
            manager.rootView = null;
            manager.viewTasks.clear();
            manager.spmTasks.clear();
            manager.exposedSpmIds.clear();
            managerMap.remove(key);
        }
    }

    public final ExposerTree get(String key) {
        return managerMap.get(key);
    }
}
