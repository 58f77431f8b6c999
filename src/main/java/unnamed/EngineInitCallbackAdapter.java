package unnamed;

/**
 * Told how a Flutter engine start ended; by default each outcome is only logged.
 */
public class EngineInitCallbackAdapter {

    public void onEngineInitSuccess() {
        FlutterLog.log("engine init success");
    }

    public void onEngineInitException(String errorCode, String errorMsg) {
        FlutterLog.log("engine init failed: " + errorCode + ", " + errorMsg);
    }
}
