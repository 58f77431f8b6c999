package com.alibaba.android.dingtalkbase.widgets.views;

public class Emotion {

    public static class EmotionGridView {
        public static class EmotionItem {
        }
    }

    public static class EmotionSkinPopupWindow {
        public static class OnEmotionSelectedListener {
        }
    }
}
