/*
 * Re-exposes selected resource ids used by member tags as constants in two nested holders, so
 * callers read them from here rather than from R. Each constant has the same name as its R entry
 * and holds that entry's id.
 */
package unnamed;

/**
 * Resource ids of member tags, taken from R.
 */
public final class MoziR {

    private MoziR() {
    }

    /**
     * Border and text colours of the member-list tags in blue, gray, green and orange, with one
     * border id and one text id per colour.
     */
    public static final class ColorResources {
        public static final int conf_member_list_tag_border_blue = R.color.conf_member_list_tag_border_blue;
        public static final int conf_member_list_tag_border_gray = R.color.conf_member_list_tag_border_gray;
        public static final int conf_member_list_tag_border_green = R.color.conf_member_list_tag_border_green;
        public static final int conf_member_list_tag_border_orange = R.color.conf_member_list_tag_border_orange;
        public static final int conf_member_list_tag_text_blue = R.color.conf_member_list_tag_text_blue;
        public static final int conf_member_list_tag_text_gray = R.color.conf_member_list_tag_text_gray;
        public static final int conf_member_list_tag_text_green = R.color.conf_member_list_tag_text_green;
        public static final int conf_member_list_tag_text_orange = R.color.conf_member_list_tag_text_orange;
    }

    /**
     * Every id here is a string resource from R.string, not a drawable. The strings cover the
     * member texts shown beside or on the tags.
     */
    public static final class IconResources {
        public static final int and_conf_video_conference_indicate_txt = R.string.and_conf_video_conference_indicate_txt;
        public static final int dt_conf_apply_speak = R.string.dt_conf_apply_speak;
        public static final int dt_conf_mozi_member_view_cohost = R.string.dt_conf_mozi_member_view_cohost;
        public static final int dt_conf_mozi_member_view_host = R.string.dt_conf_mozi_member_view_host;
        public static final int dt_conf_mozi_member_view_interpreter = R.string.dt_conf_mozi_member_view_interpreter;
        public static final int dt_conf_screen_sharing_tips_short = R.string.dt_conf_screen_sharing_tips_short;
        public static final int dt_conf_sticky_member = R.string.dt_conf_sticky_member;
        public static final int dt_conf_video_member_recived_another_call = R.string.dt_conf_video_member_recived_another_call;
    }
}
