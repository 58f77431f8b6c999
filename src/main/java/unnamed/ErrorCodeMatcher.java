package unnamed;

/** Whether an error code is one of a list. */
final class ErrorCodeMatcher {
    private ErrorCodeMatcher() {
    }

    static boolean matches(int code, int[] codes) {
        for (int c : codes) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }
}
