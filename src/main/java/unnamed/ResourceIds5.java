package unnamed;

/** Resource ids the minutes pages use, taken from R. */
public final class ResourceIds5 {

    private ResourceIds5() {
    }

    public static final class StringResources {
        public static final int unknown_error = R.string.unknown_error;
        public static final int dt_i_know = R.string.dt_i_know;
        public static final int dt_flash_minutes_record_finished = R.string.dt_flash_minutes_record_finished;
        public static final int dt_common_video_to_text = R.string.dt_common_video_to_text;
        public static final int dt_flash_minutes_request_fail = R.string.dt_flash_minutes_request_fail;
        public static final int dt_flash_minutes_live_convert_success_tip = R.string.dt_flash_minutes_live_convert_success_tip;
        public static final int dt_flash_minutes_live_convert_ing_tip = R.string.dt_flash_minutes_live_convert_ing_tip;
    }

    public static final class layout {
        public static final int offline_flash_minutes_base_list_layout = R.layout.offline_flash_minutes_base_list_layout;
    }

    public static final class id {
        public static final int recycler_view = R.id.recycler_view;
    }
}
