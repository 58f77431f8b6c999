package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.Message;

/** The document card of a file message: the URL its extension gives for opening the file online. */
public final class FileCardInfo {
    public String url;

    /** Null for a null message or one without a card URL. */
    public static FileCardInfo fromMessage(Message message) {
        String url = message == null ? null : message.extension("fileCardUrl");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        FileCardInfo info = new FileCardInfo();
        info.url = url;
        return info;
    }

    public boolean isAvailable() {
        return !TextUtils.isEmpty(url);
    }
}
