/*
 * Holds an app entry decoded from an IDL payload and picks its display name by locale. decode
 * assigns each field by the numeric index that matches its FieldId annotation. getName prefers the
 * i18nName entry for the current locale when multi-language support is on, and otherwise falls
 * back to the compat name of name, then to an empty string.
 */
package com.alibaba.android.rimet.realm.variant.idl;

import android.text.TextUtils;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

import unnamed.RealmLocaleUtil;

public class VariableModuleAppModel implements Marshal {

    public static final int NATIVE_APP = 0; // 原生应用

    @FieldId(1)
    public String appId; // 应用id

    @FieldId(2)
    public Integer type;

    @FieldId(3)
    public VariableModuleAppNameModel name;

    @FieldId(4)
    public String iconUrl;

    @FieldId(5)
    public String actionUrl;

    @FieldId(6)
    public String iconfont;

    @FieldId(7)
    public String iconDarkMediaId;

    @FieldId(8)
    public Map<String, String> i18nName;

    /**
     * Casts value to the field's type without checking, so a value of the wrong type for an index
     * throws ClassCastException; indexes outside 1 to 8 are ignored.
     */
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                appId = (String) value;
                break;
            case 2:
                type = (Integer) value;
                break;
            case 3:
                name = (VariableModuleAppNameModel) value;
                break;
            case 4:
                iconUrl = (String) value;
                break;
            case 5:
                actionUrl = (String) value;
                break;
            case 6:
                iconfont = (String) value;
                break;
            case 7:
                iconDarkMediaId = (String) value;
                break;
            case 8:
                i18nName = (Map<String, String>) value;
                break;
        }
    }

    /**
     * Example: with multi-language on, locale "en" and i18nName {"en": "Mail"}, returns "Mail"; if
     * that entry is missing or empty, returns name.getCompatName(), or "" when name is null.
     */
    public String getName() {

        String result = "";
        // With multi-language off, i18nName is never consulted, even when it holds an entry.
        if (!RealmLocaleUtil.isMultiLanguageEnabled()) {
            if (name != null) {
                return name.getCompatName();
            }
            return "";
        }

        String locale = RealmLocaleUtil.getCurrentLocale();
        if (!TextUtils.isEmpty(locale)) {
            if (i18nName != null && !TextUtils.isEmpty(i18nName.get(locale))) {
                result = i18nName.get(locale);
                return result;
            }
        }

        if (name != null) {
            return name.getCompatName();
        }
        return result;
    }
}
