// Stand-in for the RTC engine's video encoding choice: the codec, and the largest bitrate for all.
package owt.base;

public class VideoEncodingParameters {
    public static int maxBitrate;

    public final VideoCodecParameters codec;

    public VideoEncodingParameters(VideoCodecParameters codec) {
        this.codec = codec;
    }
}
