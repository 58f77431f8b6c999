// Stand-in for the RTC engine's video codec description: the codec's name.
package owt.base;

public class VideoCodecParameters {
    public final String name;

    public VideoCodecParameters(String name) {
        this.name = name;
    }
}
