package com.alibaba.dingtalk.cspace.functions.filetransfer;

import com.alibaba.dingtalk.cspace.functions.filetransfer.view.FileTransferListViewContract;

/** The transfer screen's contract: its presenter is the list's presenter. */
public final class FileTransferListContract {

    private FileTransferListContract() {
    }

    public interface Presenter extends FileTransferListViewContract.Presenter {
    }
}
