// Stand-in for the IM engine's upload service interface.
package com.alibaba.wukong.upload;

import java.io.File;
import unnamed.UploadOptions;
import unnamed.UploadResult2;

public interface IUploadService {

    void doUploadFile(String filepath, UploadObserver observer);

    void onUploadFinished(String code, Runnable finishedRunnable);

    void doUploadStreamingFile(String filepath, String code, UploadObserver observer, UploadOptions options);

    void doUploadStreamingFile(UploadParams uploadParams, UploadListener<UploadResult2> uploadListener, UploadOptions uploadOptions);

    void reset();

    void doUploadFile(File file, UploadObserver observer);

    void doUploadFile(UploadParams uploadParams, UploadObserver observer);

    void doUploadFile(UploadParams uploadParams, UploadObserver observer, UploadOptions options);

    void doUploadFile(String sessionId, UploadListener<UploadResult2> listener);

    void doUploadFile(UploadParams uploadParams, UploadListener<UploadResult2> listener);

    void doUploadFile(UploadParams param, UploadParams thumbParam, UploadListener<UploadResult2> listener, UploadOptions options);

    void doUploadFile(UploadParams param, UploadListener<UploadResult2> listener, UploadOptions options);
}
