package com.alibaba.android.dingtalkbase.widgets;

/** Emotions that messages write as text codes like "[OK]". */
public class EmotionParser {

    /** One emotion: its text code and its image (0 when it has none). */
    public static class EmotionItem {
        public final String text;
        public final int resId;

        public EmotionItem(String text, int resId) {
            this.text = text;
            this.resId = resId;
        }
    }
}
