package com.selrovel.protocol.file;

import com.selrovel.protocol.file.download.FileSegment;

/** Takes a download's data: each segment as it comes, then the end; false when it could not keep it. */
public interface DownloaderSegmentListener {
    boolean onSegment(FileSegment segment);

    boolean onFinish(FileSegment segment);

    void onError(String code, String reason);
}
