/*
 * Groups the emotion-panel types. EmotionItem describes one emotion and GridItemModel wraps one
 * grid cell. EmotionListView lays the cells out in a RecyclerView grid and reports taps through
 * OnEmotionClickListener. EmotionSkinPopupWindow shows one emotion in a popup by an anchor and
 * reports the pick through OnEmotionSelectedListener.
 */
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

            /**
             * Falls back to this item itself, so the result is never null.
             */
            public EmotionItem getNormalSizeEmotion() {
                return normalSize != null ? normalSize : this;
            }
        }

        /** One cell of an emotion grid: its kind (0 an emotion) and the emotion. */
        public static class GridItemModel {
            public final int type;
            public final Object emotion;

            public GridItemModel(int type, Object emotion) {
                this.type = type;
                this.emotion = emotion;
            }
        }

        public interface OnEmotionClickListener {
            void onEmotionClick(GridItemModel emotion);
        }
    }

    /** Offers an emotion's skins over it; a tap picks one. */
    public static class EmotionSkinPopupWindow {
        /**
         * A class with an empty callback, so a caller subclasses it and overrides only what it
         * uses.
         */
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
            // With normalSize set and an item whose normalSize is null, shown is the item itself.
            final EmotionGridView.EmotionItem shown = normalSize ? emotion.getNormalSizeEmotion() : emotion;
            android.widget.TextView skin = new android.widget.TextView(context);
            // The popup displays only the emotion's url, as text.
            skin.setText(shown.url);
            // -2 is WRAP_CONTENT for both sides; true makes the popup focusable while shown.
            final android.widget.PopupWindow popup = new android.widget.PopupWindow(skin, -2, -2, true);
            skin.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // The popup closes before the listener runs. The listener gets shown, which is
                    // the normal-size item when that was asked for.
                    popup.dismiss();
                    if (onEmotionSelectedListener != null) {
                        onEmotionSelectedListener.onEmotionSelected(shown);
                    }
                }
            });
            popup.showAsDropDown(anchor);
        }
    }

    /** A grid of emotions, each shown by its text; a tap tells the listener. */
    public static class EmotionListView extends androidx.recyclerview.widget.RecyclerView {

        /**
         * setData copies the caller's items in here, so later changes to the caller's list reach
         * the grid only through another setData.
         */
        private final java.util.List<EmotionGridView.GridItemModel> data = new java.util.ArrayList<>();
        private EmotionGridView.OnEmotionClickListener listener;

        public EmotionListView(android.content.Context context) {
            this(context, null);
        }

        public EmotionListView(android.content.Context context, android.util.AttributeSet attrs) {
            super(context, attrs);
            // Six columns until setGridLayout replaces the layout manager.
            setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(context, 6));
            setAdapter(new Adapter<ViewHolder>() {
                @Override
                public ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                    android.widget.TextView text = new android.widget.TextView(parent.getContext());
                    text.setGravity(android.view.Gravity.CENTER);
                    // ViewHolder is abstract, hence the empty anonymous subclass.
                    return new ViewHolder(text) {
                    };
                }

                @Override
                public void onBindViewHolder(ViewHolder holder, int position) {
                    final EmotionGridView.GridItemModel item = data.get(position);
                    // An EmotionParser.EmotionItem shows its text field. Anything else, an
                    // EmotionGridView.EmotionItem included, shows String.valueOf, and null shows
                    // "null".
                    Object emotion = item.emotion;
                    ((android.widget.TextView) holder.itemView).setText(
                            emotion instanceof com.alibaba.android.dingtalkbase.widgets.EmotionParser.EmotionItem
                                    ? ((com.alibaba.android.dingtalkbase.widgets.EmotionParser.EmotionItem) emotion).text
                                    : String.valueOf(emotion));
                    holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            // Read at click time, so a listener set after binding is still used.
                            if (listener != null) {
                                listener.onEmotionClick(item);
                            }
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    return data.size();
                }
            });
        }

        public void setEmotionClickListener(EmotionGridView.OnEmotionClickListener listener) {
            this.listener = listener;
        }

        /** columns per row; the gaps between cells in pixels. */
        public void setGridLayout(int columns, final int horizontalSpacing, final int verticalSpacing) {
            setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(getContext(), columns));
            addItemDecoration(new ItemDecoration() {
                @Override
                public void getItemOffsets(android.graphics.Rect outRect, android.view.View view,
                                           androidx.recyclerview.widget.RecyclerView parent, State state) {
                    // Each cell gets half the spacing, on its right and bottom only, halved as
                    // integers: a spacing of 10 gives 5 pixels, and 7 gives 3.
                    outRect.set(0, 0, horizontalSpacing / 2, verticalSpacing / 2);
                }
            });
        }

        public void setData(java.util.List<EmotionGridView.GridItemModel> items) {
            // A null list empties the grid.
            data.clear();
            if (items != null) {
                data.addAll(items);
            }
            // Redraws every cell, since the change is not reported item by item.
            getAdapter().notifyDataSetChanged();
        }
    }
}
