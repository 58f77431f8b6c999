package com.alibaba.android.dingtalkim.views.uploaddoc;

/** The choice made in the "add a document" dialog or sheet. */
public interface DocAddDialogListener {
    /** Send a file from the cloud space. */
    void onUploadSpaceFile();

    /** Send a file from the device. */
    void onUploadLocalFile();
}
