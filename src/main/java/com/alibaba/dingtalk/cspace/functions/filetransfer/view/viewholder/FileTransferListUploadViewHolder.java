package com.alibaba.dingtalk.cspace.functions.filetransfer.view.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.AppResource;

/**
 * Row of the transfer list for one upload: the file's icon and flags, its name, the state text,
 * the progress bar and two status icons (pause or resume, and delete).
 */
public abstract class FileTransferListUploadViewHolder extends FileTransferListBaseViewHolder {
    protected TextView info;
    protected TextView description;
    protected ProgressBar progressBar;
    protected TextView statusIconStop;
    protected TextView statusIconStart;

    FileTransferListUploadViewHolder(View view, int viewMode) {
        super(view, viewMode);
        this.info = (TextView) view.findViewById(AppResource.id.tv_name);
        this.description = (TextView) view.findViewById(AppResource.id.tv_upload_state);
        this.progressBar = (ProgressBar) view.findViewById(AppResource.id.pb_progress);
        this.statusIconStop = (TextView) view.findViewById(AppResource.id.iftv_pause);
        this.statusIconStart = (TextView) view.findViewById(AppResource.id.iftv_delete);
    }

    public static FileTransferListUploadViewHolder create(ViewGroup parent, int viewType, Context context) {
        View view = LayoutInflater.from(context).inflate(AppResource.layout.cspace_dentry_list_upload_item, parent, false);
        return new FileTransferGridUploadViewHolder(view, viewType);
    }
}
