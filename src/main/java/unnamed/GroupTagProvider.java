package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalkim.grouptag.GroupTagConfig;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/** One source of a chat's group tags; a source with none hands the chat to the next one. */
public abstract class GroupTagProvider {

    /** The next source; with none, no tags are answered. */
    public GroupTagProvider nextProvider;

    public abstract void getGroupTags(Context context, Conversation conversation, Callback<List<GroupTagConfig>> callback);

    protected final void fallback(Context context, Conversation conversation, Callback<List<GroupTagConfig>> callback) {
        if (nextProvider != null) {
            nextProvider.getGroupTags(context, conversation, callback);
        } else {
            callback.onSuccess(new ArrayList<GroupTagConfig>());
        }
    }

    /** Whether the chat is a sub conversation whose config comes from its host. */
    protected final boolean isSubConversation(Conversation conversation) {
        return ConversationHelper.isSubConfigSupported(conversation);
    }

    protected static int getColor(int colorRes) {
        return AppContextHolder.getInstance().getContext().getResources().getColor(colorRes);
    }
}
