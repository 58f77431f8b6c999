package com.alibaba.android.rimet.realm.variant.idl;

import com.alibaba.wukong.Callback;

/** Server call for the realm's variable modules. */
public interface VariableModuleIService {

    void getAllVariableModule(VariableModuleQueryModel query, Callback<VariableModuleResultModel> callback);
}
