package com.alibaba.dingtalk.cspace.functions.filetransfer.view.viewholder;

import android.view.View;

import com.alibaba.dingtalk.cspace.functions.filetransfer.view.FileTransferListViewAdapter;

import unnamed.ListItem;

/**
 * Resume handler for the refresh-styled stop icon in status 4. It reads the adapter's presenter at
 * click time, so the presenter must still be set.
 */
final class FileTransferGridUploadViewHolder$3 implements View.OnClickListener {
    final FileTransferGridUploadViewHolder this$0;
    final FileTransferListViewAdapter val$adapter;
    final ListItem val$listItem;

    FileTransferGridUploadViewHolder$3(FileTransferGridUploadViewHolder holder, FileTransferListViewAdapter fileTransferListViewAdapter, ListItem listItem) {
        this.this$0 = holder;
        this.val$adapter = fileTransferListViewAdapter;
        this.val$listItem = listItem;
    }

    @Override
    public final void onClick(View arg0) {
        this.val$adapter.presenter.continueUploadDentry(this.val$listItem);
    }
}
