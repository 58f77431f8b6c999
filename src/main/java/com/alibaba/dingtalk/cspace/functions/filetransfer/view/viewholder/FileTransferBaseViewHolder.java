/*
 * Base class for list row holders: each subclass fills its row in bind from a ListItem and uses
 * the adapter to resolve data. findDentryModel is a null-safe helper that returns null when the
 * item, the adapter or the dentry is missing.
 */
package com.alibaba.dingtalk.cspace.functions.filetransfer.view.viewholder;

import android.content.Context;
import android.view.View;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.dingtalk.cspace.functions.filetransfer.view.FileTransferListViewAdapter;
import com.alibaba.dingtalk.cspace.model.CsDentry;
import com.alibaba.dingtalk.cspace.widget.CsRecyclerViewAdapter;

import unnamed.ListItem;

/**
 * 列表中各ViewHolder的基类
 *
 */
public abstract class FileTransferBaseViewHolder extends CsRecyclerViewAdapter.ViewHolder {

    /**
     * Stored as given by the constructor; this class never reads it.
     */
    protected int viewMode;

    FileTransferBaseViewHolder(View v, int viewMode)
    {
        super(v);

        this.viewMode = viewMode;
    }

    public abstract void bind(ListItem item, FileTransferListViewAdapter adapter, Context context);

    static DentryModel findDentryModel(ListItem listItem, FileTransferListViewAdapter adapter) {
        if (listItem == null || adapter == null) {
            return null;
        }

        CsDentry dentry = adapter.getDentry(listItem);
        if (dentry != null) {
            return dentry.getDentryModel();
        }
        return null;
    }

    /**
     * Final and empty, so no subclass can react to being attached to an adapter.
     */
    @Override
    public final void attachAdapter(CsRecyclerViewAdapter adapter) {
    }
}
