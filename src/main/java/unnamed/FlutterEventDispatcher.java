package unnamed;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends native events (language changes, channel events ...) to the Flutter pages: every
 * registered receiver gets each event with its parameters.
 */
public final class FlutterEventDispatcher {

    /** A Flutter page's side of the event channel. */
    public interface EventReceiver {
        void onEvent(String eventName, JSONObject params);
    }

    private static final FlutterEventDispatcher INSTANCE = new FlutterEventDispatcher();

    private final List<EventReceiver> receivers = new CopyOnWriteArrayList<>();

    private FlutterEventDispatcher() {
    }

    public static FlutterEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void addReceiver(EventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void removeReceiver(EventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void dispatch(String eventName, JSONObject params) {
        FlutterLog.logApi("FlutterEventDispatcher", "dispatch ", eventName);
        for (EventReceiver receiver : receivers) {
            receiver.onEvent(eventName, params);
        }
    }

    public void dispatchEvent(String eventName, Map<String, ?> params) {
        dispatch(eventName, params != null ? new JSONObject(params) : null);
    }

    /** Asks the Dart side over the event channel; result hears its answer. */
    public void invokeMethod(String method, Map<String, Object> arguments, io.flutter.plugin.common.MethodChannel.Result result) {
        FlutterLog.logApi("FlutterEventDispatcher", "invokeMethod ", method);
        channel.invokeMethod(method, arguments, result);
    }

    private final io.flutter.plugin.common.MethodChannel channel = new io.flutter.plugin.common.MethodChannel("dt_flutter_event");
}
