package unnamed;

/** The answer of the health app: a code (0 done, 100 not installed, 101 no provider), data and a message. */
public interface HealthResultCallback {
    void onResult(int code, String data, String message);
}
