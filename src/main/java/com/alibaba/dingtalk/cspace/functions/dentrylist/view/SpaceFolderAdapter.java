/*
 * Row adapter of a folder. Each DentryItem becomes an upload row when its model is dirty and a
 * file row otherwise, and one footer row follows all items. Rows bind through
 * DentryBaseViewHolder, which gets this adapter so it can reach the presenter and listeners.
 */
package com.alibaba.dingtalk.cspace.functions.dentrylist.view;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.viewholder.DentryBaseViewHolder;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.viewholder.DentryFooterViewHolder;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.viewholder.DentryListUploadViewHolder;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.viewholder.DentryListViewHolder;

import unnamed.DentryItem;

/** A folder's rows as a list: a file row, or an upload row for a file still uploading; then the footer. */
public class SpaceFolderAdapter extends DentryListViewAdapter<DentryItem> {
    static final int TYPE_DENTRY = 1;
    static final int TYPE_UPLOAD = 2;
    static final int TYPE_FOOTER = 3;

    public SpaceFolderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty folder still shows one row.
        return items.size() + 1;
    }

    @Override
    public int getItemType(int position) {
        // Any position that isItemPosition rejects is the footer.
        if (!isItemPosition(position)) {
            return TYPE_FOOTER;
        }
        DentryModel model = resolveDentry(items.get(position));
        // A dirty model marks a file still uploading. An item without a model counts as a file
        // row.
        return model != null && model.isDirty() ? TYPE_UPLOAD : TYPE_DENTRY;
    }

    @Override
    public ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return DentryFooterViewHolder.create(parent, viewType, context);
        }
        if (viewType == TYPE_UPLOAD) {
            return DentryListUploadViewHolder.create(parent, viewType, context);
        }
        return DentryListViewHolder.create(parent, viewType, context);
    }

    @Override
    public void onBindItemHolder(ViewHolder holder, int position) {
        // Only DentryBaseViewHolder holders are bound to their item; any other holder is left as
        // created.
        if (holder instanceof DentryBaseViewHolder) {
            ((DentryBaseViewHolder) holder).bindDentry(getItem(position), this);
        }
    }
}
