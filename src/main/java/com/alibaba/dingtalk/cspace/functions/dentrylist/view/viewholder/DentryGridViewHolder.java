/*
 * Grid cell for a normal file or folder. bindDentry writes the display name, then sets the select
 * box, icon background and click listeners according to the adapter's dentryListStatus.
 * resetDentry clears the name, icon and listeners so the cell can be reused.
 */
package com.alibaba.dingtalk.cspace.functions.dentrylist.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.DentryListViewAdapter;

import unnamed.AppResource;
import unnamed.DentryHelper;
import unnamed.DentryItem;
import unnamed.ViewVisibility;

/**
 * 文件宫格视图ViewHolder
 */
public class DentryGridViewHolder extends DentryGridBaseViewHolder {
    private RelativeLayout itemLayout;
    private CheckBox selectBox;
    private IconFontTextView moreButton;
    private TextView nameText;

    public DentryGridViewHolder(View itemView, int vt) {
        super(itemView, vt);
        itemLayout = (RelativeLayout) itemView.findViewById(AppResource.id.rl_item);
        selectBox = (CheckBox) itemView.findViewById(AppResource.id.cb_select);
        moreButton = (IconFontTextView) itemView.findViewById(AppResource.id.iftv_more);
        nameText = (TextView) itemView.findViewById(AppResource.id.tv_name);
    }

    @Override
    public final void resetDentry() {
        // Calls resetIcon first, so the image loader's drawable is cleared before the name and
        // listeners are wiped.
        resetIcon();
        nameText.setText("");
        ViewVisibility.setVisibility(null, View.GONE);

        itemLayout.setOnClickListener(null);
        itemLayout.setOnLongClickListener(null);
        moreButton.setOnClickListener(null);
        ViewVisibility.setVisibility(null, View.GONE);
    }

    @Override
    public final void bindDentry(DentryItem item, DentryListViewAdapter adapter) {
        // The name is set before the status switch, so it is the same in every status.
        prepareDentry(item, adapter);

        DentryModel dentryModel = getDentryModel(item, adapter);
        String displayName = DentryHelper.getDisplayName(dentryModel);
        nameText.setText(TextUtils.isEmpty(displayName) ? "" : displayName);

        ViewVisibility.setVisibility(null, View.GONE);

        // Statuses other than 1, 2 and 6 take the default branch wherever it sits in the switch:
        // no select box, no background and no listeners. Every branch sets background code 0.
        switch (adapter.dentryListStatus) {
            default:
                setIconBackground(0);
                ViewVisibility.setVisibility(selectBox, View.GONE);

                ViewVisibility.setVisibility(null, View.INVISIBLE);
                moreButton.setOnClickListener(null);

                itemLayout.setOnClickListener(null);
                itemLayout.setOnLongClickListener(null);
                break;
            // Status 2 shows the select box and always unchecks it, so a recycled cell never
            // carries an earlier selection.
            case 2:
                ViewVisibility.setVisibility(selectBox, View.VISIBLE);
                selectBox.setChecked(false);
                setIconBackground(0);

                ViewVisibility.setVisibility(null, View.INVISIBLE);
                moreButton.setOnClickListener(null);

                itemLayout.setOnLongClickListener(null);
                itemLayout.setOnLongClickListener(null);
                break;
            // Statuses 1 and 6 hide the select box and clear both item listeners; the more button
            // is not touched here.
            case 1:
                setIconBackground(0);
                ViewVisibility.setVisibility(selectBox, View.GONE);
                getDentryModel(item, adapter);
                itemLayout.setOnClickListener(null);
                itemLayout.setOnLongClickListener(null);
                break;
            case 6:
                setIconBackground(0);
                ViewVisibility.setVisibility(selectBox, View.GONE);
                getDentryModel(item, adapter);
                itemLayout.setOnClickListener(null);
                itemLayout.setOnLongClickListener(null);
                break;
        }
    }
}
