/*
 * Sends each picked file through the given attachment sender, passing the uri string as the path
 * and the uri's last path segment as the name. If any argument is null, nothing is sent.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Parcelable;

import com.alibaba.android.dingtalkim.activities.ChatAttachmentSender;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/** Sends the files picked for a chat, one message each. */
public final class ChosenFilesSender {

    private ChosenFilesSender() {
    }

    public static void send(Activity activity, Conversation conversation, ChatAttachmentSender sender, List<Parcelable> uris) {
        if (activity == null || conversation == null || sender == null || uris == null) {
            return;
        }
        for (Parcelable item : uris) {
            // Items that are not a Uri are skipped without notice.
            if (item instanceof Uri) {
                Uri uri = (Uri) item;
                sender.sendFile(uri.toString(), uri.getLastPathSegment());
            }
        }
    }
}
