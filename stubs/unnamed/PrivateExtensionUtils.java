// Stand-in for the IM engine's private-extension helpers.
package unnamed;

import com.alibaba.wukong.im.message.MessageImpl;

import java.util.Map;

public final class PrivateExtensionUtils {

    private PrivateExtensionUtils() {
    }

    /** Whether the message's private extension already holds exactly these entries (null as empty). */
    public static boolean isSame(MessageImpl message, Map<String, String> ext) {
        if (message == null) {
            return false;
        }
        Map<String, String> kept = message.mPrivateExtension;
        if (ext == null || ext.isEmpty()) {
            return kept.isEmpty();
        }
        return kept.equals(ext);
    }
}
