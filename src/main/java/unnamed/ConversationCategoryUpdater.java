package unnamed;

import com.alibaba.wukong.im.Conversation;

import java.util.List;

/** After conversations moved between categories, tells the engine's listeners they changed. */
public final class ConversationCategoryUpdater {

    private ConversationCategoryUpdater() {
    }

    public static void update(List<Conversation> conversations) {
        ImSdk.getInstance().getStore().notifyChanged(conversations);
    }
}
