/*
 * List row for a file that is being uploaded. create inflates the upload-item layout detached from
 * the parent, and the private constructor looks up the name, state, progress and button views.
 * bindDentry then writes the display name and shows or hides the pause and delete buttons
 * according to the adapter's dentryListStatus.
 */
package com.alibaba.dingtalk.cspace.functions.dentrylist.view.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.DentryListViewAdapter;

import unnamed.AppResource;
import unnamed.DentryHelper;
import unnamed.DentryItem;
import unnamed.ViewVisibility;

/**
 * 列表视图正在上传ViewHolder
 */
public class DentryListUploadViewHolder extends DentryListBaseViewHolder {
    private TextView                       stateText;
    private TextView                       nameText;
    private ProgressBar                    progressBar;
    private TextView                       pauseButton;
    private TextView                       deleteButton;

    public static DentryListUploadViewHolder create(ViewGroup parentView, int viewType, Context context) {
        View itemView = LayoutInflater.from(context).inflate(AppResource.layout.cspace_dentry_list_upload_item,
                                                             parentView, false);
        return new DentryListUploadViewHolder(itemView, viewType);
    }

    private DentryListUploadViewHolder(View itemView, int vt) {
        super(itemView, vt);

        nameText = (TextView) itemView.findViewById(AppResource.id.tv_name);
        stateText = (TextView) itemView.findViewById(AppResource.id.tv_upload_state);
        progressBar = (ProgressBar) itemView.findViewById(AppResource.id.pb_progress);
        pauseButton = (TextView) itemView.findViewById(AppResource.id.iftv_pause);
        deleteButton = (TextView) itemView.findViewById(AppResource.id.iftv_delete);
    }

    @Override
    public final void bindDentry(DentryItem item, DentryListViewAdapter adapter) {
        // Resolves the item directly, then again through getDentryModel. The second call returns
        // null when the item or the adapter is null, which leaves the name blank.
        DentryListViewAdapter.resolveDentry(item);

        // 文件名显示
        DentryModel dentryModel = getDentryModel(item, adapter);
        String displayName = DentryHelper.getDisplayName(dentryModel);
        nameText.setText(TextUtils.isEmpty(displayName) ? "" : displayName);

        // 右侧按钮不可见
        if (adapter.dentryListStatus != 1) {
            // Only status 1 shows both buttons. Any other status hides them with INVISIBLE, which
            // keeps their space, and drops their listeners. The visible branch sets no listeners,
            // so in status 1 the buttons keep whatever listeners they already had.
            ViewVisibility.setVisibility(pauseButton, View.INVISIBLE);
            pauseButton.setOnClickListener(null);
            ViewVisibility.setVisibility(deleteButton, View.INVISIBLE);
            deleteButton.setOnClickListener(null);
        } else {
            ViewVisibility.setVisibility(pauseButton, View.VISIBLE);
            ViewVisibility.setVisibility(deleteButton, View.VISIBLE);
        }
    }
}
