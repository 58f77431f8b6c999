/*
 * Contract for saving a task's audio on the device, as text or bytes, keeping a list of pending
 * files and uploading them, with flags for network, upload port and uploading state, and
 * percentage callbacks for upload progress.
 */
package com.alibaba.dingtalk.flashminutes.offline.offlinerecord.callback;

import java.io.File;

/** A task's audio saved on the device and its deferred upload. */
public interface IOfflineFlashMinutesLocalFileService {

    void saveAsLocalStringData(String localAudioData, Long taskId);

    /**
     * Byte-array twin of saveAsLocalStringData for the same task id.
     */
    void savaAsLocalByteArrayData(byte[] localAudioData, Long taskId);

    void stopSaveDataTask();

    void readDataUpload();

    void addFile(File file);

    void removeFile();

    File getFile();

    int getFileListSize();

    boolean isUploadTaskFree();

    void setUploadManagerUsable();

    boolean hasFile();

    boolean getNetworkStatus();

    void setNetworkStatus(boolean networkStatus);

    boolean getUploadPortStatus();

    void setUploadPortStatus(boolean uploadPortStatus);

    boolean getUploadingStatus();

    void setUploadingStatus(boolean uploadingStatus);

    void registerPercentageCallback(IOfflineFlashMinutesLocalMemoryPercentageCallback callback);

    void unRegisterPercentageCallback(IOfflineFlashMinutesLocalMemoryPercentageCallback callback);

    void onDestroy();
}
