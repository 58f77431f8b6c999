package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.wukong.im.Message;

/** The handler of the chat menu's "file preview" item (preview off): previews go off. */
final class FilePreviewMenuHandler implements ChatMenuHandler {

    @Override
    public void handle(Activity activity, Message message) {
        PreferenceStore.putBoolean(FilePreviewChecks.KEY_PREVIEW_ON, false);
    }
}
