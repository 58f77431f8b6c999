package unnamed;

/** DING request error codes. */
final class DingErrorCodes {
    /** Answers the server gives on purpose (bad parameters): the request ended, it did not fail. */
    static final int[] NON_FAILURE_CODES = {101002};

    private DingErrorCodes() {
    }
}
