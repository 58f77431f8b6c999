/*
 * A download bound to its connection whose cancelled state combines its own flag with the parent
 * controller's, so cancelling the whole download cancels each of its tasks.
 */
package com.selrovel.protocol.file;

import com.selrovel.protocol.connection.LWPConnection;
import com.selrovel.protocol.file.download.DownloadController;
import com.selrovel.protocol.file.download.Downloader;

/** One download on its connection; cancelled when it or the download's controller is. */
public class DownloadTask extends DownloadController {
    private final Downloader.Controller parent;
    private String uri;

    public DownloadTask(LWPConnection connection, Downloader.Controller parent) {
        this.parent = parent;
        setConnection(connection);
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public boolean isCanceled() {
        // With a null parent only the task's own flag counts; a cancelled parent makes this true
        // even if the task itself was never cancelled.
        return super.isCanceled() || (parent != null && parent.isCanceled());
    }
}
