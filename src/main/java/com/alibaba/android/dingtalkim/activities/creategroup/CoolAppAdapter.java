/*
 * Builds the check boxes for a new group's cool apps as one list of views: the official apps
 * first, each ticked and disabled, then the recommendations in list order with their own state.
 * Only recommendation boxes report changes. They read selectListener when a box changes, so the
 * listener can be set after the views are made.
 */
package com.alibaba.android.dingtalkim.activities.creategroup;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.android.dingtalkim.models.GroupRecommendedCoolAppInfoObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cool apps recommended for a new group: the official ones (always installed, not changeable)
 * then the recommendations, each a check box; recommendations the server fixes can't be unticked.
 */
public class CoolAppAdapter {

    /** Told the item, its position among the recommendations and whether it is now ticked. */
    public interface OnSelectListener {
        void onSelect(Object item, int index, boolean isSelect);
    }

    final Context context;
    final List<GroupRecommendedCoolAppInfoObject.RecommendInfoItem> list;
    final GroupRecommendedCoolAppInfoObject.RecommendOfficialInfo official;
    public OnSelectListener selectListener;

    public CoolAppAdapter(Context context, List<GroupRecommendedCoolAppInfoObject.RecommendInfoItem> list,
                          GroupRecommendedCoolAppInfoObject.RecommendOfficialInfo official) {
        this.context = context;
        this.list = list;
        this.official = official;
    }

    public List<View> createItemViews() {
        List<View> views = new ArrayList<>();
        // Missing official info or a null official list skips that part, and null official items
        // are left out.
        if (official != null && official.coolAppInfoList != null) {
            for (GroupRecommendedCoolAppInfoObject.RecommendInfoItem item : official.coolAppInfoList) {
                if (item != null) {
                    CheckBox box = box(item);
                    box.setChecked(true);
                    box.setEnabled(false);
                    views.add(box);
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            final GroupRecommendedCoolAppInfoObject.RecommendInfoItem item = list.get(i);
            if (item == null) {
                continue;
            }
            // index is the position in list, skipped nulls included, not the position among the
            // views. For example, with two official apps and a list of [A, null, B], B is the
            // fourth view but reports index 2.
            final int index = i;
            CheckBox box = box(item);
            // A fixed recommendation is shown ticked even when isSelected is false, and it is
            // disabled so it can't be unticked.
            box.setChecked(item.isSelected || item.cannotUpdate);
            box.setEnabled(!item.cannotUpdate);
            box.setOnCheckedChangeListener((button, checked) -> {
                if (selectListener != null) {
                    selectListener.onSelect(item, index, checked);
                }
            });
            views.add(box);
        }
        return views;
    }

    private CheckBox box(GroupRecommendedCoolAppInfoObject.RecommendInfoItem item) {
        CheckBox box = new CheckBox(context);
        box.setText(item.coolAppName);
        return box;
    }
}
