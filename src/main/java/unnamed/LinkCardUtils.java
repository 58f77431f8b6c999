package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.Message;

/** The link cards under a text message: one in its "linkCardInfo" extension, several in "linkCardInfos". */
public final class LinkCardUtils {

    private LinkCardUtils() {
    }

    public static boolean hasLinkCards(Message message) {
        return message != null && MessageUtils.isLinkCardEnabled(message)
                && (!TextUtils.isEmpty(message.extension("linkCardInfo"))
                || (message.messageContent() != null && !TextUtils.isEmpty(message.messageContent().attachmentExtension("linkCardInfos"))));
    }

    /** Folded when the user folded them ("1"). */
    public static boolean isLinkCardsFolded(Message message) {
        return message != null && message.localExtras() != null
                && "1".equals(message.localExtras().get("local_extra_key_link_cards_fold_status"));
    }
}
