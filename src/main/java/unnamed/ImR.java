/*
 * Mirrors R's layout with drawable, id, layout and string inner classes. Each re-exports a few of
 * the chat module's resource ids, so callers write ImR.layout.x where they would write R.layout.x
 * and get the same int.
 */
package unnamed;

/**
 * Resource ids of the IM module, taken from R.
 */
public final class ImR {

    /**
     * Only the nested classes carry values, so ImR itself is never instantiated.
     */
    private ImR() {
    }

    public static final class drawable {
        public static final int ic_chat_menu_go_url = R.drawable.ic_chat_menu_go_url;
    }

    public static final class id {
        public static final int new_ll_profile = R.id.new_ll_profile;
    }

    /**
     * These two layouts are rows of the conversation settings menu.
     */
    public static final class layout {
        public static final int con_setting_menu_item_profile_and_add_member = R.layout.con_setting_menu_item_profile_and_add_member;
        public static final int single_con_setting_menu_item_func = R.layout.single_con_setting_menu_item_func;
    }

    public static final class string {
        public static final int conversation_setting_OTO = R.string.conversation_setting_OTO;
        public static final int dt_accessibility_conversation_group_chat_info = R.string.dt_accessibility_conversation_group_chat_info;
        public static final int dt_accessibility_make_call = R.string.dt_accessibility_make_call;
        public static final int icon_more = R.string.icon_more;
        public static final int icon_servicewindow_line = R.string.icon_servicewindow_line;
        public static final int icon_videomeeting = R.string.icon_videomeeting;
    }
}
