package unnamed;

/** Whether the alert module offers notes and tasks. */
public final class DingSupportChecks {

    private DingSupportChecks() {
    }

    public static boolean isDingNoteEnabled() {
        return FeatureSwitch2.isEnabled("ding_note");
    }

    public static boolean isDingTaskEnabled() {
        return FeatureSwitch2.isEnabled("ding_task");
    }
}
