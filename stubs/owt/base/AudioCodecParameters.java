// Stand-in for the RTC engine's audio codec description: the codec's name.
package owt.base;

public class AudioCodecParameters {
    public final String name;

    public AudioCodecParameters(String name) {
        this.name = name;
    }
}
