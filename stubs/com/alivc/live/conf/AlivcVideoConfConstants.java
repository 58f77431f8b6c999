// Stand-in for the previous video-conference engine's SDK (com.alivc.live.conf), which no registry
// serves: the constants and raw-frame holder the app hands to the engine.
package com.alivc.live.conf;

public class AlivcVideoConfConstants {

    public enum AlivcMediaStatesVideoFormat {
        I420
    }

    public enum AlivcVideoTrack {
        AlivcVideoTrackCamera,
        AlivcVideoTrackScreen
    }

    /** One raw video frame pushed into the engine. */
    public static class AlivcRawDataFrame {
        public AlivcMediaStatesVideoFormat format;
        public byte[] frame;
        public int width;
        public int height;
        public int[] lineSize = new int[4];
        public int rotation;
        public int videoFrameLength;
    }
}
