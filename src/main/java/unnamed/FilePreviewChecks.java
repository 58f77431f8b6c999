package unnamed;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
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

    // ---- a space file's security state: picStatus 4 virus; fileSecurityStatus 1 checking,
    // 2 or 3 malicious, 4 check denied; isESafeNetEncrypt 1 encrypted by the org's safe net.

    public static boolean isVirusFile(SpaceDo spaceDo) {
        return spaceDo != null && spaceDo.picStatus == 4;
    }

    /** A virus or malicious file: it can't be opened. */
    public static boolean isUnusableFile(SpaceDo spaceDo) {
        return isVirusFile(spaceDo) || spaceDo != null && (spaceDo.fileSecurityStatus == 2 || spaceDo.fileSecurityStatus == 3);
    }

    public static boolean isChecking(SpaceDo spaceDo) {
        return spaceDo != null && spaceDo.fileSecurityStatus == 1;
    }

    public static boolean isCheckDenied(SpaceDo spaceDo) {
        return spaceDo != null && spaceDo.fileSecurityStatus == 4;
    }

    public static boolean isEncryptedFile(SpaceDo spaceDo) {
        return spaceDo != null && spaceDo.isESafeNetEncrypt == 1;
    }

    /** The tip an encrypted file shows; null for any other. */
    public static String getEncryptedTip(SpaceDo spaceDo) {
        return isEncryptedFile(spaceDo) ? ResourceUtils.getString(R.string.encrypted_files_only_support_download) : null;
    }
}
