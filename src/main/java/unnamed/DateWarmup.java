package unnamed;

import java.text.DateFormat;
import java.util.Date;

/**
 * Loads the date-format data of the default locale once, so that the first date shown on the
 * home screen does not pay for it.
 */
final class DateWarmup {
    private DateWarmup() {
    }

    static void warmUp() {
        DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
    }
}
