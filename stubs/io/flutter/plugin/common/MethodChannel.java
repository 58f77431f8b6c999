// Stand-in for the Flutter engine's method channel: no Dart side runs here, so a call made to it is
// answered as not implemented.
package io.flutter.plugin.common;

public class MethodChannel {

    /** The answer of one call to the Dart side. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final String name;

    public MethodChannel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        if (callback != null) {
            callback.notImplemented();
        }
    }
}
