package unnamed;

import com.alibaba.wukong.im.Message;

/**
 * Previews of file messages: which messages are files, whether the preview switch is offered
 * (config "file_preview_fixed_android") and whether the user turned previews on.
 */
public final class FilePreviewChecks {

    /** Content type of file messages. */
    public static final int TYPE_FILE = 501;
    static final String KEY_PREVIEW_ON = "im_file_preview_on";

    private FilePreviewChecks() {
    }

    public static boolean isPreviewableFile(Message message) {
        return MessageUtils.typeOf(message) == TYPE_FILE;
    }

    public static boolean isPreviewSwitchAvailable() {
        return RuntimeFlags.isFilePreviewEnabled();
    }

    public static boolean isPreviewEnabled() {
        return PreferenceStore.getBoolean(KEY_PREVIEW_ON, false);
    }
}
