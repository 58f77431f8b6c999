package unnamed;

import java.util.ArrayList;
import java.util.List;

import owt.base.AudioCodecParameters;
import owt.base.VideoCodecParameters;

/**
 * The engine's subscription of one stream: which media, and the largest size and rate wanted.
 */
public class SubscribeOptions {
    public String streamId;
    public boolean video = true;
    public boolean audio = true;
    public int width;
    public int height;
    public int frameRate;
    /** The codecs wanted for each kind of media, most preferred first. */
    public VideoOption videoOption;
    public AudioOption audioOption;

    public static final class VideoOption {
        public final List<VideoCodecParameters> codecs = new ArrayList<>();
    }

    public static final class AudioOption {
        public final List<AudioCodecParameters> codecs = new ArrayList<>();
    }
}
