package unnamed;

import com.alibaba.android.mozisdk.framework.extension.ValueExtension;

/**
 * Extension values kept only on this device (a session's or a member's local state).
 */
public class LocalExtension extends ValueExtension {

    public String getExtension(String key) {
        return get(key);
    }
}
