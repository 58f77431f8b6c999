package unnamed;

import com.alibaba.android.mozisdk.conf.SubscribeOption;

import owt.conference.api.IRemoteStream;
import owt.conference.api.SubscriptionParams;

/**
 * Builds the engine's subscription parameters of a stream from the subscribe option, bounded by
 * the subscribe template.
 */
public final class SubscriptionParamsFactory {
    private SubscriptionParamsFactory() {
    }

    public static SubscriptionParams create(IRemoteStream stream, SubscribeOption option, SubscribeConfig config) {
        SubscribeOptions options = SubscribeOptionConverter.convert(stream == null ? null : stream.id(), option, config);
        SubscriptionParams params = new SubscriptionParams();
        params.video = options.video;
        params.audio = options.audio;
        params.width = options.width;
        params.height = options.height;
        params.frameRate = options.frameRate;
        return params;
    }
}
