// Stand-in for the RTC engine's assertion hook: the app installs a checker that reports failed checks.
package owt.base.utils;

public final class OwtCheck {

    public interface Checker {
        void check(boolean expression, String message);
    }

    private static volatile Checker checker;

    private OwtCheck() {
    }

    public static void setChecker(Checker c) {
        checker = c;
    }

    public static void check(boolean expression, String message) {
        Checker c = checker;
        if (c != null) {
            c.check(expression, message);
        }
    }
}
