/*
 * Mirrors a few R resource ids in nested classes named like R's, so code can write
 * BaseR.id.new_tv_user_name; each field holds the value of the R field of the same name.
 */
package unnamed;

/**
 * Resource ids of the base module, taken from R.
 */
public final class BaseR {

    /**
     * Only constants are read here, so no instance is made.
     */
    private BaseR() {
    }

    public static final class color {
        public static final int ui_common_action_icon_color = R.color.ui_common_action_icon_color;
    }

    public static final class id {
        public static final int new_rl_members_add = R.id.new_rl_members_add;
        public static final int new_tv_avatar_oto = R.id.new_tv_avatar_oto;
        public static final int new_tv_user_name = R.id.new_tv_user_name;
    }

    public static final class string {
        public static final int and_sticky = R.string.and_sticky;
    }

    public static final class drawable {
        public static final int bg_top_barrage = R.drawable.bg_top_barrage;
    }
}
