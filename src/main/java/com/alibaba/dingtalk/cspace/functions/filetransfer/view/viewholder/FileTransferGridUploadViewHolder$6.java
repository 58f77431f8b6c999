package com.alibaba.dingtalk.cspace.functions.filetransfer.view.viewholder;

import android.view.View;

import com.alibaba.dingtalk.cspace.functions.filetransfer.view.FileTransferListViewAdapter;

import unnamed.ListItem;

/**
 * Delete handler for the start icon in status 3. It reads the adapter's presenter at click time,
 * so the presenter must still be set then.
 */
final class FileTransferGridUploadViewHolder$6 implements View.OnClickListener {
    final FileTransferGridUploadViewHolder this$0;
    final FileTransferListViewAdapter val$adapter;
    final ListItem val$listItem;

    FileTransferGridUploadViewHolder$6(FileTransferGridUploadViewHolder holder, FileTransferListViewAdapter fileTransferListViewAdapter, ListItem listItem) {
        this.this$0 = holder;
        this.val$adapter = fileTransferListViewAdapter;
        this.val$listItem = listItem;
    }

    @Override
    public final void onClick(View view) {
        this.val$adapter.presenter.deleteUploadDentry(this.val$listItem);
    }
}
