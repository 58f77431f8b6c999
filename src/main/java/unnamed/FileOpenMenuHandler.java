package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.wukong.im.Message;

/**
 * The handler of the chat menu's "file open" item (preview on): previews go on, and the file opens
 * as a tap on it opens it.
 */
final class FileOpenMenuHandler implements ChatMenuHandler {

    @Override
    public void handle(Activity activity, Message message) {
        PreferenceStore.putBoolean(FilePreviewChecks.KEY_PREVIEW_ON, true);
        SpaceFileBubbleHelper.openSpaceFile(activity, message);
    }
}
