/*
 * Full list row for a file or folder. create inflates the list-item layout detached from its
 * parent, and the constructor caches every child view. bindDentry first calls resetDentry so every
 * optional part starts hidden and without listeners, then reveals the name, size, modified time
 * and the select box or more button, and wires taps to the adapter's OperationListener. Views this
 * bind never reveals, such as path, creator, online-edit, statistic and expiry parts, stay hidden
 * after each bind.
 */
package com.alibaba.dingtalk.cspace.functions.dentrylist.view.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.DentryListViewAdapter;

import unnamed.ActivityUtils;
import unnamed.AppResource;
import unnamed.DentryHelper;
import unnamed.DentryItem;
import unnamed.TimeFormatUtils;
import unnamed.ViewVisibility;

/**
 * 列表视图ViewHolder
 */
public class DentryListViewHolder extends DentryListBaseViewHolder {
    private RelativeLayout                 itemLayout;

    private CheckBox                       selectBox;

    private IconFontTextView               moreButton;

    private TextView                       nameText;

    private TextView                       pathText;

    private LinearLayout                   commonInfoLayout;

    private TextView                       sizeText;

    private TextView                       creatorText;

    private TextView                       modifyTimeText;

    private LinearLayout                   onlineEditLayout;

    private IconFontTextView               onlineEditIcon;

    private TextView                       onlineEditCreatorText;

    private TextView                       onlineEditCreatorTipText;

    private View                           onlineEditDivider;

    private TextView                       onlineEditModifyTimeText;

    private TextView                       onlineEditModifierText;

    private TextView                       onlineEditStateText;

    private LinearLayout                   statisticLayout;

    private TextView                       readStatisticText;

    private TextView                       onlineEditStatisticsText;

    private TextView                       expireTimeText;

    /**
     * Inflating with attachToRoot false lets the RecyclerView add the row itself, while the parent
     * still supplies layout params.
     */
    public static DentryListViewHolder create(ViewGroup parentView, int viewType, Context context) {
        View itemView = LayoutInflater.from(context).inflate(AppResource.layout.cspace_dentry_list_item, parentView,
                                                             false);
        return new DentryListViewHolder(itemView, viewType);
    }

    private DentryListViewHolder(View itemView, int vt) {
        super(itemView, vt);

        itemLayout = (RelativeLayout) itemView.findViewById(AppResource.id.rl_item);
        selectBox = (CheckBox) itemView.findViewById(AppResource.id.cb_select);
        moreButton = (IconFontTextView) itemView.findViewById(AppResource.id.iftv_more);

        nameText = (TextView) itemView.findViewById(AppResource.id.tv_name);
        pathText = (TextView) itemView.findViewById(AppResource.id.tv_path);

        commonInfoLayout = (LinearLayout) itemView.findViewById(AppResource.id.ll_common_info);
        sizeText = (TextView) itemView.findViewById(AppResource.id.tv_size);
        creatorText = (TextView) itemView.findViewById(AppResource.id.tv_creator);
        modifyTimeText = (TextView) itemView.findViewById(AppResource.id.tv_modify_time);

        onlineEditLayout = (LinearLayout) itemView.findViewById(AppResource.id.ll_online_edit_info);
        onlineEditIcon = (IconFontTextView) itemView.findViewById(AppResource.id.tv_online_edit_icon);
        onlineEditCreatorText = (TextView) itemView.findViewById(AppResource.id.tv_online_edit_creator);
        onlineEditCreatorTipText = (TextView) itemView.findViewById(AppResource.id.tv_online_edit_creator_tip);
        onlineEditDivider = itemView.findViewById(AppResource.id.online_edit_divider);
        onlineEditModifyTimeText = (TextView) itemView.findViewById(AppResource.id.tv_online_edit_modify_time);
        onlineEditModifierText = (TextView) itemView.findViewById(AppResource.id.tv_online_edit_modifier);
        onlineEditStateText = (TextView) itemView.findViewById(AppResource.id.tv_online_edit_state);

        statisticLayout = (LinearLayout) itemView.findViewById(AppResource.id.ll_statistic_info);
        readStatisticText = (TextView) itemView.findViewById(AppResource.id.tv_read_statistic);
        onlineEditStatisticsText = (TextView) itemView.findViewById(AppResource.id.tv_online_edit_statistics);

        expireTimeText = (TextView) itemView.findViewById(AppResource.id.tv_expire_time);

    }

    @Override
    public final void bindDentry(DentryItem item, DentryListViewAdapter adapter) {
        // Resetting first is what makes recycling work. The steps below only ever make views
        // visible, so without it a row that showed a file's size would still show it when rebound
        // to a folder.
        resetDentry();
        DentryModel dentryModel = getDentryModel(item, adapter);
        String displayName = DentryHelper.getDisplayName(dentryModel);
        nameText.setText(TextUtils.isEmpty(displayName) ? "" : displayName);
        // With no model the row stops after the name; the info, checkbox, more button and
        // listeners stay as resetDentry left them.
        if (dentryModel == null) {
            return;
        }
        // a file shows its size; any entry its last change, once the server gave one
        ViewVisibility.setVisibility(commonInfoLayout, View.VISIBLE);
        // Any type other than the exact string folder counts as a file, including a null type,
        // because equals is called on the literal. Example: a 2048-byte file shows its formatted
        // size, while a folder keeps sizeText hidden.
        if (!"folder".equals(dentryModel.type)) {
            sizeText.setText(ActivityUtils.formatFileSize(dentryModel.size));
            ViewVisibility.setVisibility(sizeText, View.VISIBLE);
        }
        // A modifiedTime of 0 or below counts as absent and leaves the time hidden inside the
        // now-visible info layout.
        if (dentryModel.modifiedTime > 0) {
            modifyTimeText.setText(TimeFormatUtils.formatDate(dentryModel.modifiedTime));
            ViewVisibility.setVisibility(modifyTimeText, View.VISIBLE);
        }
        // while selecting (status 2) the row shows its checkbox, unchecked; in statuses 1 and 6 its
        // more button. Its taps go to the adapter's operation listener.
        if (adapter.dentryListStatus == 2) {
            ViewVisibility.setVisibility(selectBox, View.VISIBLE);
            selectBox.setChecked(false);
        } else if (adapter.dentryListStatus == 1 || adapter.dentryListStatus == 6) {
            // Statuses 1 and 6 show the more button; statuses other than 1, 2 and 6 show neither
            // control.
            ViewVisibility.setVisibility(moreButton, View.VISIBLE);
        }
        // With no listener the row cannot be tapped. Otherwise the listener is captured now, so a
        // later change to adapter.operationListener reaches this row only on its next bind.
        final OperationListener listener = adapter.operationListener;
        if (listener != null) {
            // Each callback receives item.dentry as read at tap time, together with the item.
            itemLayout.setOnClickListener(v -> listener.onClickDentry(item.dentry, item));
            // Returning true consumes the long press, so no click follows it.
            itemLayout.setOnLongClickListener(v -> {
                listener.onLongClickDentry(item.dentry, item);
                return true;
            });
            // Set in every status, but it can only fire in statuses 1 and 6, where the more button
            // is visible.
            moreButton.setOnClickListener(v -> listener.onClickOperationButton(item.dentry, item));
        }
    }

    /**
     * 重置控件状态
     */
    @Override
    public final void resetDentry() {
        // Restores the state that bindDentry builds on. The item, more-button and statistic
        // listeners are cleared, the icon and overlays are reset through resetViews, the name is
        // emptied, and every optional view is set to GONE so it takes no space.
        itemLayout.setOnClickListener(null);
        itemLayout.setOnLongClickListener(null);

        resetViews();

        nameText.setText("");

        ViewVisibility.setVisibility(pathText, View.GONE);

        ViewVisibility.setVisibility(commonInfoLayout, View.GONE);
        ViewVisibility.setVisibility(sizeText, View.GONE);
        ViewVisibility.setVisibility(creatorText, View.GONE);
        ViewVisibility.setVisibility(modifyTimeText, View.GONE);

        ViewVisibility.setVisibility(onlineEditLayout, View.GONE);
        ViewVisibility.setVisibility(onlineEditIcon, View.GONE);
        ViewVisibility.setVisibility(onlineEditCreatorText, View.GONE);
        ViewVisibility.setVisibility(onlineEditCreatorTipText, View.GONE);
        ViewVisibility.setVisibility(onlineEditDivider, View.GONE);
        ViewVisibility.setVisibility(onlineEditModifyTimeText, View.GONE);
        ViewVisibility.setVisibility(onlineEditModifierText, View.GONE);
        ViewVisibility.setVisibility(onlineEditStateText, View.GONE);

        ViewVisibility.setVisibility(statisticLayout, View.GONE);

        // The statistic texts get their listeners removed too, since bindDentry never sets them
        // and a GONE view keeps its listener.
        ViewVisibility.setVisibility(readStatisticText, View.GONE);
        readStatisticText.setOnClickListener(null);
        ViewVisibility.setVisibility(onlineEditStatisticsText, View.GONE);
        onlineEditStatisticsText.setOnClickListener(null);

        ViewVisibility.setVisibility(expireTimeText, View.GONE);

        // Hiding both controls here leaves bindDentry to show at most one of them, chosen by
        // status.
        ViewVisibility.setVisibility(selectBox, View.GONE);
        ViewVisibility.setVisibility(moreButton, View.GONE);
        moreButton.setOnClickListener(null);
    }
}
