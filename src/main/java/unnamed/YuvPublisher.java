/*
 * Publisher whose source is a YuvPublishSource built from the client's OWT client, its stream
 * factory and the given params. deliverYuvFrame passes each frame straight to the source's
 * capturer and drops it when no capturer exists. stop delegates to stopInternal.
 */
package unnamed;

import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;

public final class YuvPublisher extends BasePublisher {
    private YuvPublishSource yuvSource;
    private Runnable pendingTask = null;

    public YuvPublisher(McsClientInterface client1, PublishParams params) {
        super(client1.getClient(), client1.getOptions(), new YuvPublishSource(client1.getClient(), client1.getStreamFactory(), params));
        yuvSource = (YuvPublishSource) getSource();
    }

    public final void deliverYuvFrame(byte[] data, int width, int height) {
        YuvPublishSource _yuvSource = yuvSource;
        if (_yuvSource.yuvCapturer != null) {
            _yuvSource.yuvCapturer.deliverYUV(data, width, height);
        }
    }

    public final  void stop() {
        stopInternal();
    }
}
