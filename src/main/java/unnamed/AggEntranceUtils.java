/*
 * Reads aggregation-entrance data from messages and conversations. A message's entrance id comes
 * from its `agg_entrance_id` extension and can be turned into an entrance conversation id. Two
 * flags are read only when the conversation is an entrance conversation; for any other
 * conversation both are false.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public final class AggEntranceUtils {

    public static boolean hasAggEntranceId(Message message) {
        return !TextUtils.isEmpty(getAggEntranceId(message));
    }

    public static String getAggEntranceId(Message message) {
        if (message == null) {
            return null;
        } else {
            return message.extension("agg_entrance_id");
        }
    }

    /**
     * Any id that parses to a value of zero or less yields null, so callers get either a built
     * entrance conversation id or nothing.
     */
    public static String getAggEntranceConvId(Message message) {
        long entranceId = CategoryStatusMapper.parseLong(getAggEntranceId(message));
        if (entranceId > 0) {
            return ConversationHelper.buildEntranceConvId(entranceId);
        } else {
            return null;
        }
    }

    public static boolean isEntranceDisplayMode(Conversation conversation) {
        if (conversation != null && ConversationHelper.isEntranceConversation(conversation)) {
            String displayMode = conversation.privateExtension("entrance_conv_display_mode");
            return TextUtils.equals(displayMode, "1");
        } else {
            return false;
        }
    }

    /**
     * Only an explicit "0" in the local extras turns notification off; a missing value counts as
     * on.
     */
    public static boolean isChildConvNotify(Conversation conversation) {
        if (conversation != null && ConversationHelper.isEntranceConversation(conversation)) {
            String v = conversation.localExtras("child_conv_notify");
            return !TextUtils.equals(v, "0");
        } else {
            return false;
        }
    }
}
