package unnamed;

import com.alibaba.android.mozisdk.conf.SubscribeOption;

/**
 * Turns the app's subscribe option into the engine's: the size and rate asked for, bounded by the
 * profile the subscribe template gives for the option's key path.
 */
public final class SubscribeOptionConverter {
    private SubscribeOptionConverter() {
    }

    public static SubscribeOptions convert(String streamId, SubscribeOption option, SubscribeConfig config) {
        SubscribeOptions options = new SubscribeOptions();
        options.streamId = streamId;
        if (option == null) {
            return options;
        }
        options.video = option.video;
        options.audio = option.audio;
        options.width = option.width;
        options.height = option.height;
        options.frameRate = option.frameRate;
        StreamProfile profile = config == null ? null : config.resolve(option.keyPath);
        if (profile != null && profile.maxResolution != null
                && (options.width <= 0 || options.width > profile.maxResolution.width)) {
            options.width = profile.maxResolution.width;
            options.height = profile.maxResolution.height;
        }
        if (profile != null && profile.maxFrameRate > 0
                && (options.frameRate <= 0 || options.frameRate > profile.maxFrameRate)) {
            options.frameRate = profile.maxFrameRate;
        }
        return options;
    }
}
