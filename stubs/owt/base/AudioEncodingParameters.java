// Stand-in for the RTC engine's audio encoding choice: the codec, and the largest bitrate for all.
package owt.base;

public class AudioEncodingParameters {
    public static int maxBitrate;

    public final AudioCodecParameters codec;

    public AudioEncodingParameters(AudioCodecParameters codec) {
        this.codec = codec;
    }
}
