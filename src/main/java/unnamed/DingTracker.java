/*
 * Records one statistics event each time a ding float window is shown, under one of eight fixed
 * names. A name is either a new ding or a reminder, paired with the primary, secondary or tertiary
 * level or with a default.
 */
package unnamed;

/** Counts ding float windows shown, by kind (new ding or reminder) and by the ding's level. */
final class DingTracker {
    private DingTracker() {
    }

    /**
     * The event names are fixed strings, so renaming one splits the statistics between the old
     * name and the new one.
     */
    static void trackShowPrimary() {
        StatTracker.record("ding_float_show_primary");
    }

    static void trackShowSecondary() {
        StatTracker.record("ding_float_show_secondary");
    }

    static void trackShowTertiary() {
        StatTracker.record("ding_float_show_tertiary");
    }

    static void trackShowDefault() {
        StatTracker.record("ding_float_show_default");
    }

    static void trackRemindPrimary() {
        StatTracker.record("ding_float_remind_primary");
    }

    static void trackRemindSecondary() {
        StatTracker.record("ding_float_remind_secondary");
    }

    static void trackRemindTertiary() {
        StatTracker.record("ding_float_remind_tertiary");
    }

    static void trackRemindDefault() {
        StatTracker.record("ding_float_remind_default");
    }
}
