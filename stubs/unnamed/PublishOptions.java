// Stand-in for the RTC engine's publish options: the encodings to offer and the degradation
// preference of the video sender.
package unnamed;

import org.webrtc.mozi.RtpParameters;

import java.util.ArrayList;
import java.util.List;

import owt.base.AudioEncodingParameters;
import owt.base.VideoEncodingParameters;

public final class PublishOptions {
    public final List<VideoEncodingParameters> videoEncodingParameters = new ArrayList<>();
    public final List<AudioEncodingParameters> audioEncodingParameters = new ArrayList<>();
    public RtpParameters.DegradationPreference degradationPreference = RtpParameters.DegradationPreference.BALANCED;
}
