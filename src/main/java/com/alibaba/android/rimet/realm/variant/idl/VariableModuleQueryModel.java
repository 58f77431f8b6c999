package com.alibaba.android.rimet.realm.variant.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** Asks for the variable modules newer than version (0: all). */
public class VariableModuleQueryModel implements Marshal {

    @FieldId(1)
    public Long version;

    @Override
    public void decode(int index, Object value) {
        if (index == 1) {
            version = (Long) value;
        }
    }
}
