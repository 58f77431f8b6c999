package unnamed;

import android.content.Context;

import com.alibaba.wukong.im.Message;

/** Copying a message's text to the clipboard. */
final class TextCopyAction {

    /** A text message's text, or the markdown text its long press kept, goes on the clipboard. */
    void copy(Context context, Message message) {
        Object markdown = message.getMemoryCache("NormalMarkdownText");
        String text = MessageUtils.getText(message);
        ClipboardUtils.copyText(context, text != null || markdown == null ? text : markdown.toString(), null);
    }
}
