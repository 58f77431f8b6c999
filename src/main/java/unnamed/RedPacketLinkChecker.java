/*
 * Decides whether a link that creates a red packet should be flagged. It returns true only for
 * such a link when the red_packet setting is non-zero or the conversation fails its validity
 * check. Empty, unparseable and other links give false.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.wukong.im.Conversation;

public final class RedPacketLinkChecker {

    public static boolean isRedPacketLink(String link, Conversation conversation) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(link);
            // Two scheme-and-path pairs qualify, each compared case-insensitively, so an
            // upper-case scheme or path still matches.
            boolean isRedPacketLink =
                    ("dingtalk".equalsIgnoreCase(uri.getScheme()) &&
                            "/page/create_redpacket".equalsIgnoreCase(uri.getPath()))
                            ||
                            ("dtmd".equalsIgnoreCase(uri.getScheme()) &&
                                    "/create_redpacket".equalsIgnoreCase(uri.getPath()));
            if (isRedPacketLink) {
                //检查开关
                boolean isSwitchOn = RealmInterface.getInstance().getIntOrDefault("red_packet", 0) == 0;
                if (!isSwitchOn) {
                    return true;
                }
                //检查会话
                if (!DingtalkConversationService2.isValidRedPacketConversation(conversation)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
