package com.alibaba.android.dingtalkbase.models.dos.space;

import java.util.Map;

/**
 * An action offered on a space file: its label in several languages and the url it opens.
 */
public class SpaceDoAction {

    /** A text by language code ("en", "zh"). */
    public static class Text {
        public Map<String, String> texts;

        public String getText(String language) {
            return texts == null ? null : texts.get(language);
        }
    }

    public Text name;
    public String action;
}
