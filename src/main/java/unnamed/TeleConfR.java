/*
 * Each nested holder exposes some R ids of one kind under their R names, so reading a field gives
 * the same int as the matching R field.
 */
package unnamed;

/**
 * Resource ids of the share info bar and the guide tips, taken from R.
 */
public final class TeleConfR {

    /**
     * Never instantiated; only the static nested holders are used.
     */
    private TeleConfR() {
    }

    /**
     * Each field equals the R field of the same name, so renaming or removing that resource breaks
     * compilation here.
     */
    public static final class IdResources {
        public static final int collaborative_share_info = R.id.collaborative_share_info;
        public static final int screencast_audio = R.id.screencast_audio;
        public static final int stop_share = R.id.stop_share;
    }

    /**
     * Layout ids for inflation, with the same ints as in R.layout.
     */
    public static final class LayoutResources {
        public static final int layout_conf_screencast_share_info = R.layout.layout_conf_screencast_share_info;
        public static final int layout_tele_conf_security_anti_fraud_remind = R.layout.layout_tele_conf_security_anti_fraud_remind;
    }

    /**
     * These are string resource ids, not text; getting the text needs a Context or Resources
     * lookup.
     */
    public static final class StringIds {
        public static final int conf_txt_me_flag = R.string.conf_txt_me_flag;
        public static final int dt_conf_calling_member_count = R.string.dt_conf_calling_member_count;
        public static final int dt_conf_guide_cloud_record = R.string.dt_conf_guide_cloud_record;
        public static final int dt_conf_screencast_close_audio = R.string.dt_conf_screencast_close_audio;
        public static final int dt_conf_screencast_open_audio = R.string.dt_conf_screencast_open_audio;
        public static final int dt_conf_screencast_sharing = R.string.dt_conf_screencast_sharing;
        public static final int dt_conf_sharing_device_audio_fail = R.string.dt_conf_sharing_device_audio_fail;
        public static final int dt_conf_sharing_device_audio_off = R.string.dt_conf_sharing_device_audio_off;
        public static final int dt_conf_sharing_device_audio_on = R.string.dt_conf_sharing_device_audio_on;
        public static final int dt_conf_video_collaborative_start_share = R.string.dt_conf_video_collaborative_start_share;
    }
}
