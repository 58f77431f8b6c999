package unnamed;

import com.alibaba.wukong.im.Message;

import java.util.List;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.wukong.im.Conversation;

/** A message sender as the chat shows it: uid, name in the chat, profile. */
public class SenderInfo extends SenderMessageItem {
    public long uid;
    public String name;
    public String avatarMediaId;
    public UserProfileObject profile;
    /** The name a nick plugin gave the sender, shown in place of name. */
    public String nick;
    /** The sender's other messages in the fold shown. */
    public List<Message> messages;

    public SenderInfo(long uid) {
        this.uid = uid;
    }

    /** From the display-user cache: its name in the chat, its nick and avatar. */
    public SenderInfo(IMDisplayUserCache cache, Conversation conversation) {
        this(cache.getUid());
        name = cache.getDisplayName(conversation);
        if (name == null || name.isEmpty()) {
            name = cache.getNick();
        }
        avatarMediaId = cache.getAvatarMediaId();
    }

    /** The name to show in the chat: the plugin's nick when set, else the name. */
    public String getDisplayName(String cid) {
        return nick != null && !nick.isEmpty() ? nick : name;
    }
}
