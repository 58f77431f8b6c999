/*
 * Nests a lowercase string class so that code written as Ids.string.name gets the matching
 * R.string id for the meeting prompts: calls forbidden in the group, start and join failures,
 * timeouts and the dismiss label.
 */
package unnamed;

/** Resource ids of the meeting navigation, under the holder name its code uses. */
public final class Ids {

    private Ids() {
    }

    /**
     * The lowercase name mirrors R's inner class, so call sites read like R.string.
     */
    public static final class string {
        public static final int dt_group_video_conf_forbidden_tips = R.string.dt_group_video_conf_forbidden_tips;
        public static final int dt_group_audio_conf_forbidden_tips = R.string.dt_group_audio_conf_forbidden_tips;
        public static final int conf_txt_video_starting_conf = R.string.conf_txt_video_starting_conf;
        public static final int dt_mozi_make_call_failed_tips = R.string.dt_mozi_make_call_failed_tips;
        public static final int dt_error_lwp_timeout = R.string.dt_error_lwp_timeout;
        public static final int dt_common_i_know = R.string.dt_common_i_know;
        public static final int conf_txt_join_video_conf_fail = R.string.conf_txt_join_video_conf_fail;

        private string() {
        }
    }
}
