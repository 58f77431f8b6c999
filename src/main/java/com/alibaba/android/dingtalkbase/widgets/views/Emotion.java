package com.alibaba.android.dingtalkbase.widgets.views;

public class Emotion {

    public static class EmotionGridView {
        public static class EmotionItem {
            /** A bundled image, or 0 when the emotion is loaded from its file or url. */
            public int resId;
            public String url;
            public String authCode;
            /** The local file of the emotion, when there is one. */
            public Object extra;
            /** The emotion in its normal size; null when this item is that size. */
            public EmotionItem normalSize;

            public EmotionItem getNormalSizeEmotion() {
                return normalSize != null ? normalSize : this;
            }
        }
    }

    /** Offers an emotion's skins over it; a tap picks one. */
    public static class EmotionSkinPopupWindow {
        public static class OnEmotionSelectedListener {
            public void onEmotionSelected(EmotionGridView.EmotionItem emotion) {
            }
        }

        private final android.content.Context context;
        public OnEmotionSelectedListener onEmotionSelectedListener;

        public EmotionSkinPopupWindow(android.content.Context context) {
            this.context = context;
        }

        /** Shows the emotion (its normal size when normalSize) above anchor. */
        public void show(android.view.View anchor, final EmotionGridView.EmotionItem emotion, boolean normalSize) {
            final EmotionGridView.EmotionItem shown = normalSize ? emotion.getNormalSizeEmotion() : emotion;
            android.widget.TextView skin = new android.widget.TextView(context);
            skin.setText(shown.url);
            final android.widget.PopupWindow popup = new android.widget.PopupWindow(skin, -2, -2, true);
            skin.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    popup.dismiss();
                    if (onEmotionSelectedListener != null) {
                        onEmotionSelectedListener.onEmotionSelected(shown);
                    }
                }
            });
            popup.showAsDropDown(anchor);
        }
    }
}
