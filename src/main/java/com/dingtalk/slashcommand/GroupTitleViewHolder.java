/*
 * Shows a group header by setting GroupTitleInfo's title on the item view, which must itself be a
 * TextView.
 */
package com.dingtalk.slashcommand;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import unnamed.GroupTitleInfo;

public class GroupTitleViewHolder extends SlashCommandViewHolder {
    private TextView titleView;

    public GroupTitleViewHolder(View groupTitleView) {
        super(groupTitleView);
        // The cast fails unless the inflated title layout's root is a TextView.
        titleView = (TextView) groupTitleView;
    }

    @Override
    public final void bindData(Object itemData, List mutableExposedKeys) {
        GroupTitleInfo groupTitleInfo = (GroupTitleInfo) itemData;
        titleView.setText(groupTitleInfo.title);
    }
}
