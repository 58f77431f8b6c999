package com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model;

import java.io.Serializable;
import java.util.List;

/** A source language and the languages it can be translated to. */
public class LangPair implements Serializable {
    public String src;
    public List<String> targetList;
}
