package com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model;

import java.io.Serializable;
import java.util.List;

/** Display names of one language code, by locale. */
public class LangText implements Serializable {
    public String code;
    public List<Text> textList;
}
