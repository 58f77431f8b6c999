/*
 * Maps built-in category ids to their localized titles, and names the categories that
 * CategorySessionList gives an item tip row and special status text.
 */
package unnamed;

public final class CategoryTitles {
    /**
     * Ids 0 to 8 and 10 to 13 have titles; id 9 and any other id return an empty string, not null.
     * For example, 6 returns the not-disturb title.
     */
    public static String getCategoryTitle(long cateId) {
        if (cateId == 0L) {
            return ResourceUtils.getString(R.string.dt_im_category_default_title);
        }

        if (cateId == 1L) {
            return ResourceUtils.getString(R.string.dt_im_category_top_title);
        }

        if (cateId == 2L) {
            return ResourceUtils.getString(R.string.dt_conversation_single_chat);
        }

        if (cateId == 3L) {
            return ResourceUtils.getString(R.string.dt_im_category_mtm_title);
        }

        if (cateId == 4L) {
            return ResourceUtils.getString(R.string.dt_im_category_work_title);
        }

        if (cateId == 5L) {
            return ResourceUtils.getString(R.string.dt_conversation_function_chat);
        }

        if (cateId == 6L) {
            return ResourceUtils.getString(R.string.dt_im_category_not_disturb_title);
        }

        if (cateId == 7L) {
            return ResourceUtils.getString(R.string.dt_im_category_pin_title);
        }

        if (cateId == 8L) {
            return ResourceUtils.getString(R.string.dt_im_category_notification_title);
        }

        if (cateId == 10L) {
            return ResourceUtils.getString(R.string.dt_im_category_unread_title);
        }

        if (cateId == 11L) {
            return ResourceUtils.getString(R.string.dt_im_category_at_title);
        }

        if (cateId == 12L) {
            return ResourceUtils.getString(R.string.dt_im_category_focus_title);
        }

        if (cateId == 13L) {
            return ResourceUtils.getString(R.string.dt_im_category_redpacket_title);
        }

        return "";
    }

    /**
     * True only for ids 11, 12 and 13; CategorySessionList uses it to decide whether to add the
     * item tip row.
     */
    public static boolean isSpecialCategory(long categoryId) {
        if (categoryId == 11L) {
            return true;
        }

        if (categoryId == 12L) {
            return true;
        }

        if (categoryId == 13L) {
            return true;
        }

        return false;
    }
}
