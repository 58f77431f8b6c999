package unnamed;

import com.alibaba.doraemon.Doraemon;

/**
 * Debug instructions sent as links ("dingtalk://dingtalkclient/action/debug_instruction?..."):
 * taken only in debug builds, where they are logged.
 */
public final class DebugInstruction {
    static final String PREFIX = "dingtalk://dingtalkclient/action/debug_instruction";

    private DebugInstruction() {
    }

    public static boolean handle(String url) {
        if (url == null || !url.startsWith(PREFIX) || Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
            return false;
        }
        MiniAppLogger.log("mini_debug", "DebugInstruction", url);
        return true;
    }
}
