package unnamed;

import java.util.Map;

/**
 * One call that a Flutter page makes on a native channel: the method and its arguments.
 */
public final class ChannelMethodCall {
    public final String method;
    public final Map<String, Object> arguments;

    public ChannelMethodCall(String method, Map<String, Object> arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
