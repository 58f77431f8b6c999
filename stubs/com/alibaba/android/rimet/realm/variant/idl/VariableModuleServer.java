// Stand-in for the realm's variable-module server and its client together: keeps the modules published
// to it and answers them to an asker whose version is older.
package com.alibaba.android.rimet.realm.variant.idl;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

public class VariableModuleServer implements VariableModuleIService {

    private static volatile VariableModuleResultModel modules;

    /** Server side: the variable modules the realm's users get from now on. */
    public static void publish(VariableModuleResultModel result) {
        modules = result;
    }

    @Override
    public void getAllVariableModule(VariableModuleQueryModel query, Callback<VariableModuleResultModel> callback) {
        VariableModuleResultModel current = modules;
        long asked = query == null || query.version == null ? 0L : query.version;
        long version;
        try {
            version = current == null || current.version == null ? 0L : Long.parseLong(current.version);
        } catch (NumberFormatException e) {
            version = 0L;
        }
        CallbackUtils.onSuccess(callback, version > asked ? current : null);
    }
}
