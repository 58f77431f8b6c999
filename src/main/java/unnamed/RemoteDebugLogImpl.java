/*
 * Forwards DinamicX remote debug log calls to DXLogger at the matching level, from verbose to
 * error, always under the same fixed tag. The caller's own tag and payload follow as further
 * arguments. Each form of payload, whether varargs strings, one string, a message with data, or a
 * message with a throwable, is passed on without change.
 */
package unnamed;

import com.taobao.android.dinamicx.log.IDXRemoteDebugLog;

/**
 * Holds no state, and each method is a single delegating call, so it can be shared freely.
 */
public final class RemoteDebugLogImpl implements IDXRemoteDebugLog {
    @Override
    public final void logv(String tag, String... datas) {
        // The whole varargs array is handed to DXLogger as one value after the caller's tag.
        DXLogger.verbose("DDDXRemoteDebugLogImpl", tag, datas);
    }

    @Override
    public final void logd(String tag, String... datas) {
        DXLogger.debug("DDDXRemoteDebugLogImpl", tag, datas);
    }

    @Override
    public final void logi(String tag, String... datas) {
        DXLogger.info("DDDXRemoteDebugLogImpl", tag, datas);
    }

    @Override
    public final void logw(String tag, String... datas) {
        DXLogger.warn("DDDXRemoteDebugLogImpl", tag, datas);
    }

    @Override
    public final void loge(String tag, String... datas) {
        DXLogger.error("DDDXRemoteDebugLogImpl", tag, datas);
    }

    /**
     * The single-string overloads pass the tag and the data as two separate values.
     */
    @Override
    public final void logv(String tag, String data) {
        DXLogger.verbose("DDDXRemoteDebugLogImpl", tag, data);
    }

    @Override
    public final void logd(String tag, String data) {
        DXLogger.debug("DDDXRemoteDebugLogImpl", tag, data);
    }

    @Override
    public final void logi(String tag, String data) {
        DXLogger.info("DDDXRemoteDebugLogImpl", tag, data);
    }

    @Override
    public final void logw(String tag, String data) {
        DXLogger.warn("DDDXRemoteDebugLogImpl", tag, data);
    }

    @Override
    public final void loge(String tag, String data) {
        DXLogger.error("DDDXRemoteDebugLogImpl", tag, data);
    }

    /**
     * The message and the data are passed in that order, behind the caller's tag.
     */
    @Override
    public final void logv(String tag, String message, String data) {
        DXLogger.verbose("DDDXRemoteDebugLogImpl", tag, message, data);
    }

    @Override
    public final void logd(String tag, String message, String data) {
        DXLogger.debug("DDDXRemoteDebugLogImpl", tag, message, data);
    }

    @Override
    public final void logi(String tag, String message, String data) {
        DXLogger.info("DDDXRemoteDebugLogImpl", tag, message, data);
    }

    @Override
    public final void logw(String tag, String message, String data) {
        DXLogger.warn("DDDXRemoteDebugLogImpl", tag, message, data);
    }

    @Override
    public final void loge(String tag, String message, String data) {
        DXLogger.error("DDDXRemoteDebugLogImpl", tag, message, data);
    }

    /**
     * Only warn and error take a throwable, and it is passed after the message.
     */
    @Override
    public final void logw(String tag, String message, Throwable throwable) {
        DXLogger.warn("DDDXRemoteDebugLogImpl", tag, message, throwable);
    }

    @Override
    public final void loge(String tag, String message, Throwable throwable) {
        DXLogger.error("DDDXRemoteDebugLogImpl", tag, message, throwable);
    }
}
