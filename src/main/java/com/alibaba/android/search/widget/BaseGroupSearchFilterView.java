/*
 * Keeps one filter condition, joinedOnly, in a single params object that getGroupFilterParams
 * returns and the listener receives. The checkbox writes the condition and reports each real
 * change. reset writes the condition directly and does not notify.
 */
package com.alibaba.android.search.widget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alibaba.android.search.presenter.next.model.GroupFilterParams;

import unnamed.R;

/** The group search's filter bar: "only my groups"; each change is told to the listener. */
public class BaseGroupSearchFilterView extends LinearLayout {

    public interface OnGroupFilterChangeListener {
        void onFilterChange(GroupFilterParams params);
    }

    /**
     * The same object is handed out every time, so holders of it see later changes without being
     * told again.
     */
    private final GroupFilterParams params = new GroupFilterParams();
    private final CheckBox joinedOnly;
    private OnGroupFilterChangeListener listener;
    private String keyword;

    public BaseGroupSearchFilterView(Context context) {
        super(context);
        joinedOnly = new CheckBox(context);
        joinedOnly.setText(R.string.search_group_filter_joined);
        joinedOnly.setOnCheckedChangeListener((button, checked) -> {
            // Compares against params rather than the box, so a setChecked that only matches the
            // stored value reports nothing.
            if (params.joinedOnly != checked) {
                params.joinedOnly = checked;
                if (listener != null) {
                    listener.onFilterChange(params);
                }
            }
        });
        addView(joinedOnly);
    }

    public void setOnFilterChangeListener(OnGroupFilterChangeListener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean hasFilter() {
        return params.joinedOnly;
    }

    /** Clears the conditions without telling the listener. */
    public void reset() {
        // Set before unchecking the box, so the checkbox callback finds no change and the listener
        // stays silent.
        params.joinedOnly = false;
        joinedOnly.setChecked(false);
    }

    public GroupFilterParams getGroupFilterParams() {
        return params;
    }
}
