package unnamed;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;

/** The handler of the chat menu's "file preview" item. */
final class FilePreviewMenuHandler implements ChatMenuHandler {
}
