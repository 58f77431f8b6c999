package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.Message;

/** The drive folder a chat file was saved to, as the message's extension keeps it. */
public final class DriveSaveInfo {
    public String spaceId;
    public String folderId;

    /** Null for a null message or one not saved to the drive. */
    public static DriveSaveInfo fromMessage(Message message) {
        String spaceId = message == null ? null : message.extension("drive_space_id");
        if (TextUtils.isEmpty(spaceId)) {
            return null;
        }
        DriveSaveInfo info = new DriveSaveInfo();
        info.spaceId = spaceId;
        info.folderId = message.extension("drive_folder_id");
        return info;
    }

    public boolean isAvailable() {
        return !TextUtils.isEmpty(spaceId) && !TextUtils.isEmpty(folderId);
    }
}
