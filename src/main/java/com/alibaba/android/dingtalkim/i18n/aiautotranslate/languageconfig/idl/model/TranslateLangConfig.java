package com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model;

import java.io.Serializable;
import java.util.List;

/** The auto-translate language config: its version, source-to-target pairs and display texts. */
public class TranslateLangConfig implements Serializable {
    public Integer langConfigVersion;
    public List<LangPair> langPairs;
    public List<LangText> langTexts;
}
