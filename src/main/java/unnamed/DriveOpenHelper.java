/*
 * Opens the drive folder a chat file message was saved to, in the space module. The link is built
 * from the space id and folder id kept in the message's extension.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Message;

/** Opens the drive folder a chat file was saved to. */
public final class DriveOpenHelper {

    private DriveOpenHelper() {
    }

    public static void openDrive(Activity activity, Message message) {
        DriveSaveInfo info = DriveSaveInfo.fromMessage(message);
        // A message not saved to the drive, or one missing the folder id, opens nothing.
        if (info == null || !info.isAvailable()) {
            return;
        }
        SpaceLinkDo folder = new SpaceLinkDo();
        folder.spaceId = info.spaceId;
        folder.fileId = info.folderId;
        // The link is marked as a folder so that openLinkFolder receives it as one.
        folder.fileType = "folder";
        LinkOpenParams params = new LinkOpenParams();
        params.linkDo = folder;
        SpaceInterface.getInstance().openLinkFolder(activity, params);
    }
}
