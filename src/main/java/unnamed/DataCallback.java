package unnamed;

/** The answer of a repository call: its data or its failure. */
public interface DataCallback {
    void onSuccess(Object data);

    void onException(String code, String reason);
}
