/*
 * Re-exports R ids as constants grouped by kind, so callers reach the badge strings, colours and
 * backgrounds through these nested classes rather than through R.
 */
package unnamed;

/** Resource ids of the organisation badges, taken from R. */
public final class UserResources {

    /**
     * The private constructor leaves no instances, only the nested constant groups.
     */
    private UserResources() {
    }

    /**
     * Badge labels and icon glyphs; each field copies its R.string id under the same name.
     */
    public static final class StringResources {
        public static final int icon_interconnection = R.string.icon_interconnection;
        public static final int dt_contact_org_ecological_tag = R.string.dt_contact_org_ecological_tag;
        public static final int dt_contact_org_exclusive = R.string.dt_contact_org_exclusive;
        public static final int icon_exclusive_new = R.string.icon_exclusive_new;
        public static final int dt_contact_org_profession = R.string.dt_contact_org_profession;
        public static final int icon_professional_new = R.string.icon_professional_new;
        public static final int dt_contact_org_standard = R.string.dt_contact_org_standard;
        public static final int dt_my_main_org = R.string.dt_my_main_org;
    }

    /**
     * Only ui_common_level2_base_color has a _dark counterpart here; the orange and blue ids have
     * none.
     */
    public static final class ColorResources {
        public static final int ui_common_orange1_color = R.color.ui_common_orange1_color;
        public static final int ui_common_blue1_color = R.color.ui_common_blue1_color;
        public static final int ui_common_level2_base_color = R.color.ui_common_level2_base_color;
        public static final int ui_common_level2_base_color_dark = R.color.ui_common_level2_base_color_dark;
    }

    /**
     * The badge outline background, again in a base and a _dark form.
     */
    public static final class DrawableResources {
        public static final int bg_corner_round_tag_line_bg = R.drawable.bg_corner_round_tag_line_bg;
        public static final int bg_corner_round_tag_line_bg_dark = R.drawable.bg_corner_round_tag_line_bg_dark;
    }
}
