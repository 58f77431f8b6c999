package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalkim.grouptag.GroupTagConfig;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * A chat's group tags, from its sources in order: scene context (its tag codes), the
 * sub-conversation config, the org's tag config, then the tags the chat's own fields give.
 */
public final class GroupTagRepository {

    public static final GroupTagRepository INSTANCE = new GroupTagRepository();

    private final GroupTagProvider first;

    private GroupTagRepository() {
        SceneContextGroupTagProvider sceneContext = new SceneContextGroupTagProvider();
        SubConversationGroupTagProvider subConversation = new SubConversationGroupTagProvider();
        LemonGroupTagProvider lemon = new LemonGroupTagProvider();
        sceneContext.nextProvider = subConversation;
        subConversation.nextProvider = lemon;
        lemon.nextProvider = new LocalGroupTagProvider();
        first = sceneContext;
    }

    public void getGroupTags(Context context, Conversation conversation, Callback<List<GroupTagConfig>> callback) {
        first.getGroupTags(context, conversation, callback);
    }
}
