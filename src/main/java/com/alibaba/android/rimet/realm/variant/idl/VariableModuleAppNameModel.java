package com.alibaba.android.rimet.realm.variant.idl;

import android.text.TextUtils;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import unnamed.RealmLocaleUtil;

/** An app's name in Chinese and English. */
public class VariableModuleAppNameModel implements Marshal {

    @FieldId(1)
    public String zhName;

    @FieldId(2)
    public String enName;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                zhName = (String) value;
                break;
            case 2:
                enName = (String) value;
                break;
        }
    }

    /** The English name under an English locale when there is one, otherwise the Chinese name. */
    public String getCompatName() {
        String locale = RealmLocaleUtil.getCurrentLocale();
        if (locale != null && locale.startsWith("en") && !TextUtils.isEmpty(enName)) {
            return enName;
        }
        return zhName;
    }
}
