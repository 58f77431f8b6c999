// Stand-in for the ANR-canary SDK (a native watchdog library): what the app hands the canary at init.
package unnamed;

import com.alibaba.android.dingtalk.anrcanary.compat.IAbortOccurCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.IFallbackCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.ILibLoader;
import com.alibaba.android.dingtalk.anrcanary.interfaces.IMemoryStateProvider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Immutable settings made from a Builder whose public fields the caller fills before build(); the
 * constructor copies the key set into an unmodifiable set, and a null set becomes an empty one.
 */
public final class ANRCanaryOptions {

    public final boolean debug;
    public final boolean gray;
    public final Set<NativeMethodKey> nativeMethodKeys;
    public final IAbortOccurCallback abortCallback;
    public final IFallbackCallback fallbackCallback;
    public final ILibLoader libLoader;
    public final IMemoryStateProvider memoryStateProvider;
    public final OptionsProvider optionsProvider;

    private ANRCanaryOptions(Builder builder) {
        debug = builder.debug;
        gray = builder.gray;
        nativeMethodKeys = builder.nativeMethodKeys == null ? Collections.<NativeMethodKey>emptySet()
                : Collections.unmodifiableSet(new HashSet<>(builder.nativeMethodKeys));
        abortCallback = builder.abortCallback;
        fallbackCallback = builder.fallbackCallback;
        libLoader = builder.libLoader;
        memoryStateProvider = builder.memoryStateProvider;
        optionsProvider = builder.optionsProvider;
    }

    public static final class Builder {
        public boolean debug;
        public boolean gray;
        public Set<NativeMethodKey> nativeMethodKeys;
        public IAbortOccurCallback abortCallback;
        public IFallbackCallback fallbackCallback;
        public ILibLoader libLoader;
        public IMemoryStateProvider memoryStateProvider;
        public OptionsProvider optionsProvider;

        public ANRCanaryOptions build() {
            return new ANRCanaryOptions(this);
        }
    }
}
