/*
 * Grid cell for a file that is being uploaded. bindDentry shows the item's display name on a dark
 * icon background and hides the pause and delete buttons in every list status except 1.
 */
package com.alibaba.dingtalk.cspace.functions.dentrylist.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.DentryListViewAdapter;

import unnamed.AppResource;
import unnamed.DentryHelper;
import unnamed.DentryItem;
import unnamed.ViewVisibility;

/**
 * 文件宫格视图正在上传ViewHolder
 */
public class DentryGridUploadViewHolder extends DentryGridBaseViewHolder {
    private TextView nameText;
    private IconFontTextView pauseButton;
    private IconFontTextView deleteButton;

    public DentryGridUploadViewHolder(View itemView, int vt) {
        super(itemView, vt);
        nameText = (TextView) itemView.findViewById(AppResource.id.tv_name);
        pauseButton = (IconFontTextView) itemView.findViewById(AppResource.id.iftv_pause);
        deleteButton = (IconFontTextView) itemView.findViewById(AppResource.id.iftv_delete);
    }

    @Override
    public final void bindDentry(DentryItem item, DentryListViewAdapter adapter) {
        prepareDentry(item, adapter);
        setIconBackground(2);

        DentryModel dentryModel = getDentryModel(item, adapter);
        String displayName = DentryHelper.getDisplayName(dentryModel);
        // A null or empty display name is shown as an empty string.
        nameText.setText(TextUtils.isEmpty(displayName) ? "" : displayName);

        // 右侧按钮不可见
        if (adapter.dentryListStatus != 1) {
            // INVISIBLE rather than GONE keeps the buttons' space, so the cell layout does not
            // shift; their listeners are dropped as well. In status 1 this method leaves both
            // buttons as they already were.
            ViewVisibility.setVisibility(pauseButton, View.INVISIBLE);
            pauseButton.setOnClickListener(null);

            ViewVisibility.setVisibility(deleteButton, View.INVISIBLE);
            deleteButton.setOnClickListener(null);
        }
    }

}
