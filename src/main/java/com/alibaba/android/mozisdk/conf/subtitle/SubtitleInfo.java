package com.alibaba.android.mozisdk.conf.subtitle;

import java.io.Serializable;
import java.util.List;

/**
 * The conference's subtitle config: whether the service is switched on and can be used (else
 * the page that explains it), and the languages one may speak and read.
 */
public class SubtitleInfo implements Serializable {

    /** A language: its code (e.g. "zh") and the name shown. */
    public static class Language implements Serializable {
        public String type;
        public String displayName;

        public Language(String type, String displayName) {
            this.type = type;
            this.displayName = displayName;
        }
    }

    public boolean isServiceOpen;
    public boolean isServiceAvailable;
    public String redirectURL;
    public List<Language> speakLanguage;
    public List<Language> subtitleLanguage;
}
