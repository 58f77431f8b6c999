// Stand-in for the outside SDK class com.selrovel.protocol.file.download.DownloadController: lets
// a download be cancelled, closing the connection it runs on.
package com.selrovel.protocol.file.download;

import com.selrovel.protocol.connection.LWPConnection;

public class DownloadController implements Downloader.Controller {
    private volatile String tag;
    private volatile boolean canceled;
    private volatile LWPConnection connection;

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public synchronized void setConnection(LWPConnection connection) {
        this.connection = connection;
    }

    @Override
    public synchronized void cancel() {
        canceled = true;
        if (connection != null) {
            connection.cancel();
        }
    }
}
