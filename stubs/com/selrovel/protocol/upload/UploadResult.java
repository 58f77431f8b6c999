// Stand-in for the long-link upload answer: the media id given to the stored file.
package com.selrovel.protocol.upload;

public class UploadResult {

    private final String mMediaId;
    private final String mAuthMediaId;
    private final String mFileMd5;
    private final int mDlpStatus;

    public UploadResult(String mediaId, String authMediaId, String fileMd5, int dlpStatus) {
        this.mMediaId = mediaId;
        this.mAuthMediaId = authMediaId;
        this.mFileMd5 = fileMd5;
        this.mDlpStatus = dlpStatus;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public String getAuthMediaId() {
        return mAuthMediaId;
    }

    public String getFileMd5() {
        return mFileMd5;
    }

    /** Data-loss-prevention verdict: 0 = passed (3 = forbidden is never given here). */
    public int getDlpStatus() {
        return mDlpStatus;
    }
}
