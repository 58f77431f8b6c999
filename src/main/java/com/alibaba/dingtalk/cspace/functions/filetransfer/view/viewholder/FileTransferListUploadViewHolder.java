package com.alibaba.dingtalk.cspace.functions.filetransfer.view.viewholder;

import android.content.Context;
import android.view.ViewGroup;

// SKELETON
public class FileTransferListUploadViewHolder {

    public static Object create(ViewGroup p0, int p1, Context p2) {
        return null;
    }
}
