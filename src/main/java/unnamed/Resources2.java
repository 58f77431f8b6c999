/*
 * Exposes selected R.string ids through StringIds, each assigned from the R field of the same
 * name. The outer class has no instances and no state.
 */
package unnamed;

/**
 * Resource ids of the chat list entrances, taken from R.
 */
public final class Resources2 {

    private Resources2() {
    }

    public static final class StringIds {
        public static final int ding_chat_menu = R.string.ding_chat_menu;
        public static final int dt_common_calendar = R.string.dt_common_calendar;
        public static final int dt_common_document = R.string.dt_common_document;
        public static final int dt_im_dingkitbar_service_desk_title = R.string.dt_im_dingkitbar_service_desk_title;
        /**
         * The icon_ entries are string ids too, so they must be read with a string lookup and not
         * as drawables.
         */
        public static final int icon_XDS_Documents = R.string.icon_XDS_Documents;
        public static final int icon_lightning = R.string.icon_lightning;
        public static final int icon_service = R.string.icon_service;
    }
}
