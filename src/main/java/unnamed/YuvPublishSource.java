/*
 * Publish source for frames pushed in as raw YUV bytes. The constructor asks the client's capture
 * factory for a YUV capturer sized by the width, height and fps of params.videoSpec. createStream
 * wraps that capturer in a local stream from the stream factory. The video config is the
 * screencast part of the most recently applied publish config.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.config.PublishConfig;
import com.alibaba.android.mozisdk.conf.config.VideoConfig;
import com.alibaba.android.mozisdk.mozi.client.McsStreamFactory;
import com.alibaba.android.mozisdk.mozi.client.MoziLocalStream;
import com.alibaba.android.mozisdk.mozi.client.publish.PublishSource;

import owt.conference.api.IYuvVideoCapturer;
import owt.conference.api.OwtClient;

public final class YuvPublishSource implements PublishSource {

    private PublishParams params;
    private McsStreamFactory streamFactory;
    private OwtClient client;
    IYuvVideoCapturer yuvCapturer;
    private PublishConfig config;

    public YuvPublishSource (OwtClient client1, McsStreamFactory streamFactory1, PublishParams params1) {
        client = client1;

        streamFactory = streamFactory1;
        params = params1;
        OwtClient _client = client;
        // Without a client no capturer is made and yuvCapturer stays null, which
        // YuvPublisher.deliverYuvFrame checks before delivering.
        if (_client != null) {
            yuvCapturer = _client.getVideoCaptureFactory().createYuvVideoCapture(params.videoSpec.width, params.videoSpec.height, params.videoSpec.fps);
        }
    }

    @Override
    public final String getStreamType() {
        return params.streamType;
    }

    @Override
    public final MoziLocalStream createStream() {
        return streamFactory.createLocalStream(yuvCapturer.getYuvVideoCapturer(), null);
    }

    @Override
    public final VideoConfig getVideoConfig() {
        PublishConfig tmp = config;
        // Null until applyPublishConfig has supplied a config.
        if (tmp == null) {
            return null;
        }
        return tmp.screencast;
    }

    @Override
    public final void applyPublishConfig(PublishConfig config1) {
        config = config1;
    }
}
