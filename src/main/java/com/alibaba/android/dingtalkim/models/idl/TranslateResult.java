package com.alibaba.android.dingtalkim.models.idl;

import java.io.Serializable;

/** A translation: the text, who translated it (and their page), and whether it may be rated. */
public class TranslateResult implements Serializable {
    public String result;
    public String provider;
    public String providerUrl;
    public Boolean rateThisTranslation;
}
