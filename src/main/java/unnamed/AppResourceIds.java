/*
 * Gives the chat code the shell's ids through nested id and string classes that mirror R's names;
 * each constant copies the R field of the same name.
 */
package unnamed;

/**
 * Resource ids of the app shell used by the chat, taken from R.
 */
public final class AppResourceIds {

    private AppResourceIds() {
    }

    public static final class id {
        public static final int btn_edit = R.id.btn_edit;
    }

    /**
     * String ids, to be resolved with getString rather than shown as numbers.
     */
    public static final class string {
        public static final int ding_member_empty = R.string.ding_member_empty;
        public static final int dt_im_emotion_reply_fail = R.string.dt_im_emotion_reply_fail;
        public static final int dt_im_screenshot_forward_generating_tips = R.string.dt_im_screenshot_forward_generating_tips;
        public static final int dt_im_screenshot_height_oversize_tips = R.string.dt_im_screenshot_height_oversize_tips;
    }
}
