package com.alibaba.android.dingtalkui.widget.segment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A row of segments of which one is selected; tapping another selects it and tells the listener. */
public class DtSegmentView extends LinearLayout {

    /** Told the previously selected index and the newly selected one. */
    public interface OnSelectListener {
        void onSelect(int previousIndex, int selectedIndex);
    }

    private OnSelectListener onSelectListener;
    private int selectedIndex = -1;

    public DtSegmentView(Context context) {
        this(context, null);
    }

    public DtSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /** Replaces the segments with one per item; none is selected afterwards. */
    public void setItems(List<String> items) {
        removeAllViews();
        selectedIndex = -1;
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView segment = new TextView(getContext());
            segment.setText(items.get(i));
            segment.setGravity(Gravity.CENTER);
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int previous = selectedIndex;
                    if (previous != index) {
                        setSelectedIndex(index);
                        if (onSelectListener != null) {
                            onSelectListener.onSelect(previous, index);
                        }
                    }
                }
            });
            addView(segment, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** Selects the segment without telling the listener. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
