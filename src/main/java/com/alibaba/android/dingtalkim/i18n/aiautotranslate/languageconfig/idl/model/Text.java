package com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model;

import java.io.Serializable;

/** A text in one locale. */
public class Text implements Serializable {
    public String locale;
    public String text;
}
