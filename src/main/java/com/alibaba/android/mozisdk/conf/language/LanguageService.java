package com.alibaba.android.mozisdk.conf.language;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.service.ApiService;

/**
 * Interpretation languages of the conference.
 */
public interface LanguageService extends ApiService {
    boolean isSupportMultiLanguage();

    boolean isTranslator(ConfMember member);

    /** Applies the language settings once the conference is joined. */
    void processLanguage();
}
