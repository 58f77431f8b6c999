/*
 * Uploads the file that SnapshotUploader keeps for a media id and relays the upload's outcome to
 * the caller. It builds UploadParams from that file's absolute path and a fixed business type,
 * then hands them to UploadServiceDelegate. An inner listener forwards success, failure and
 * progress unchanged to the caller's listener.
 */
package unnamed;

import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadParams;

/** Uploads a snapshot's file (see {@link SnapshotUploader}) through the upload service. */
public final class FileUploader {

    private FileUploader() {
    }

    public static void upload(String mediaId, final UploadListener<? super UploadResult2> listener) {
        UploadParams params = new UploadParams();
        params.filePath = SnapshotUploader.fileOf(mediaId).getAbsolutePath();
        params.bizType = "group_photo";
        // The caller's listener may accept any supertype of UploadResult2, so it is wrapped in a
        // listener of the exact type the service expects.
        UploadServiceDelegate.getInstance().doUploadFile(params, new UploadListener<UploadResult2>() {
            @Override
            public void onSuccess(UploadResult2 result) {
                listener.onSuccess(result);
            }

            @Override
            public void onException(int code, String reason) {
                listener.onException(code, reason);
            }

            @Override
            public void onProgress(long totalSize, long uploadedSize, int progress) {
                listener.onProgress(totalSize, uploadedSize, progress);
            }
        });
    }
}
