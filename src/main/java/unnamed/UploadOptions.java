package unnamed;

import com.selrovel.protocol.upload.OnUploadListener;
import com.selrovel.protocol.upload.Uploader;

/**
 * Options of one upload: the upload task fills in the listener it reports to and the uploader it
 * started, so the caller can follow or cancel it.
 */
public class UploadOptions {
    public OnUploadListener listener;
    public Uploader uploader;
}
