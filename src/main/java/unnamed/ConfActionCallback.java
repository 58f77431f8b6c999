package unnamed;

/**
 * The steps of starting or joining a prepared (blank) meeting: it was activated, then the call
 * succeeded or failed.
 */
public interface ConfActionCallback {

    void onActivated();

    void onSuccess(Object data);

    void onFail(ErrorInfo error);
}
