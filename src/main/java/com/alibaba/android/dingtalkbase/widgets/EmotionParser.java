package com.alibaba.android.dingtalkbase.widgets;

/** Emotions that messages write as text codes like "[OK]". */
public class EmotionParser {

    /** One emotion, by its text code. */
    public static class EmotionItem {
        public final String text;

        public EmotionItem(String text) {
            this.text = text;
        }
    }
}
