package unnamed;

import com.alibaba.android.mozisdk.conf.ConfStream;
import com.alibaba.android.mozisdk.conf.SubscribeOption;
import com.alibaba.android.mozisdk.framework.provider.Provider;

/**
 * Subscribe options for the streams of one place on the screen: the key path is the stream's
 * source (camera or screencast) followed by the given layout and window keys, so the template
 * picks the size for that place; a resolution level may be forced.
 */
public class SubscribeOptionProvider implements Provider<ConfStream, SubscribeOption> {
    private final String layoutKey;
    private final String windowKey;
    public SubscribeOption.ResolutionLevel resolutionLevel;
    private boolean largeScreen;
    private SubscribeOption prepared;

    public SubscribeOptionProvider(String layoutKey) {
        this(layoutKey, KeyPath.DEFAULT_THIRD);
    }

    public SubscribeOptionProvider(String layoutKey, String windowKey) {
        this.layoutKey = layoutKey;
        this.windowKey = windowKey;
    }

    public void setResolutionLevel(SubscribeOption.ResolutionLevel level) {
        this.resolutionLevel = level;
        this.prepared = null;
    }

    /** Builds the camera option now, before the bind, so the first subscription asks it at once. */
    public void prepare() {
        prepared = provide(null);
    }

    /** Streams shown on the large screen keep their size when the render resizes. */
    public void markLargeScreen() {
        this.largeScreen = true;
        this.prepared = null;
    }

    /** The option for a camera stream at this place. */
    public SubscribeOption resolve() {
        return prepared != null ? prepared : provide(null);
    }

    @Override
    public SubscribeOption provide(ConfStream stream) {
        SubscribeOption option = new SubscribeOption();
        KeyPath.KeyPathBuilder builder = new KeyPath.KeyPathBuilder();
        builder.first = stream != null && KeyPath.SCREENCAST.equals(stream.getType())
                ? KeyPath.SCREENCAST : KeyPath.CAMERA;
        builder.second = layoutKey;
        builder.third = windowKey;
        option.keyPath = builder.build();
        option.resolutionLevel = resolutionLevel;
        option.fixRenderDefaultSize = largeScreen;
        return option;
    }
}
