// Stand-in for the RTC engine's media stream base: id, source info and the executor its channel runs on.
package owt.base;

import java.util.concurrent.ExecutorService;

public abstract class Stream {

    public static class StreamSourceInfo {
        public enum VideoSourceInfo {
            CAMERA("camera"),
            SCREEN_CAST("screen-cast");

            public final String type;

            VideoSourceInfo(String type) {
                this.type = type;
            }
        }

        public final VideoSourceInfo videoSourceInfo;

        public StreamSourceInfo(VideoSourceInfo videoSourceInfo) {
            this.videoSourceInfo = videoSourceInfo;
        }
    }

    private final String id;
    private final StreamSourceInfo streamSourceInfo;

    protected Stream(String id, StreamSourceInfo streamSourceInfo) {
        this.id = id;
        this.streamSourceInfo = streamSourceInfo;
    }

    public String id() {
        return id;
    }

    public StreamSourceInfo getStreamSourceInfo() {
        return streamSourceInfo;
    }

    private ExecutorService executor;

    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }
}
