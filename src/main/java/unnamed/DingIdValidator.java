/*
 * Static checks on a ding: whether its id parses to a positive long, and which of three levels its
 * "level" extension names, by exact string match.
 */
package unnamed;

import com.alibaba.android.ding.base.objects.ObjectDing;

/** Ding ids are positive numbers; a ding's level (1 to 3) is its "level" extension. */
final class DingIdValidator {
    private DingIdValidator() {
    }

    static boolean isValid(long dingId) {
        return dingId > 0;
    }

    static boolean isInvalid(ObjectDing ding) {
        // An id that is null, empty or not a number counts as invalid; "0" and "-5" parse but fail
        // isValid.
        try {
            return !isValid(Long.parseLong(ding.getDingId()));
        } catch (NumberFormatException e) {
            return true;
        }
    }

    static boolean isPrimary(ObjectDing ding) {
        return "1".equals(ding.getExtension("level"));
    }

    static boolean isSecondary(ObjectDing ding) {
        return "2".equals(ding.getExtension("level"));
    }

    static boolean isTertiary(ObjectDing ding) {
        return "3".equals(ding.getExtension("level"));
    }
}
