/*
 * Republishes six string resource ids from R under the nested StringResources class, so callers
 * refer to these texts through this class.
 */
package unnamed;

/** Resource ids of the shared UI texts the minutes use, taken from R. */
public final class DingtalkUiResources {

    private DingtalkUiResources() {
    }

    /**
     * Each field is copied from R when the class initialises. A string renamed or removed in R
     * breaks compilation here.
     */
    public static final class StringResources {
        public static final int dt_create_off_flash_minutes_confing_tip = R.string.dt_create_off_flash_minutes_confing_tip;
        public static final int dt_create_off_flash_minutes_teleing_tip = R.string.dt_create_off_flash_minutes_teleing_tip;
        public static final int dt_flash_minutes_common_title = R.string.dt_flash_minutes_common_title;
        public static final int dt_flash_minutes_no_org_dialog_content = R.string.dt_flash_minutes_no_org_dialog_content;
        public static final int dt_flash_minutes_no_org_dialog_title = R.string.dt_flash_minutes_no_org_dialog_title;
        public static final int dt_i_know = R.string.dt_i_know;
    }
}
