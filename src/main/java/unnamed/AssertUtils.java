package unnamed;

/** Development checks of the meeting pages (see ConfAssert). */
public final class AssertUtils {

    private AssertUtils() {
    }

    public static void assertTrue(boolean condition, String message) {
        ConfAssert.assertTrue(condition, message);
    }
}
