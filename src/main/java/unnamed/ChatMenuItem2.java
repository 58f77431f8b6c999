package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.models.AddAppModel;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.wukong.im.Conversation;

/** An entry of the chat's "+" panel: its model (icon and title) opens it with a tap. */
public class ChatMenuItem2 extends ChatMenuItem {

    public ChatMenuItem2(Activity activity, IChatMsgView chatMsgView, ConversationPlusConfig.EntryType entryType) {
        super(activity, chatMsgView, entryType);
    }

    /** Sets the panel's model: the icon-font text and title, a red dot or not; a tap calls onClick. */
    protected void initEntry(int iconTextResId, int titleResId, boolean showRedDot) {
        titleRes = titleResId;
        title = ResourceUtils.getString(titleResId);
        model = new AddAppModel(activity, iconTextResId, titleResId, showRedDot, this::onClick);
    }

    /** The chat the panel belongs to, or null. */
    protected Conversation getConversation() {
        return chatMsgView == null ? null : chatMsgView.getConversation();
    }

    /** Whether the chat is of the given tag. */
    protected boolean isSupported(int tag) {
        Conversation conversation = getConversation();
        return conversation != null && conversation.tag() == tag;
    }

    /** Whether the panel shows the entry. */
    public boolean shouldShow() {
        return true;
    }
}
