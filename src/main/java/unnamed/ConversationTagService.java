package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.grouptag.GroupTagConfig;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Conversation;

/**
 * Binds tags either from filtered tag configs, when the config switch is on, or from the
 * conversation's tag mask.
 */
public final class ConversationTagService extends ConversationTagBase {
    @Override
    public final void bindTags(Context context, LinearLayout linearLayout, Conversation conversation) {
        if (ImFeatureSwitch.isGroupTagConfigEnabled()) {
            bindFilteredTags(context, linearLayout, conversation);
            return;
        }
        int i;
        // Only a conversation with tag 4 that is not a default-tag conversation uses the special
        // mask. Every other conversation uses the normal mask.
        if (conversation.tag() != 4) {
            i = ConversationUtils.getTagMask(conversation);
        } else {
            ConversationTypeHelper.getInstance();
            if (!ConversationTypeHelper.isDefaultTagConversation(conversation, true)) {
                i = ConversationUtils.getSpecialTagMask(conversation);
            } else {
                i = ConversationUtils.getTagMask(conversation);
            }
        }
        bindTagCount(context, linearLayout, i);
    }

    private void bindFilteredTags(Context context, LinearLayout linearLayout, Conversation conversation) {
        addTagConfigs(context, linearLayout, GroupTagConfig.filter(ConversationUtils.getGroupTagConfigs(conversation)));
    }

    @Override
    public final void bindDingtalkTags(Context context, LinearLayout linearLayout, DingtalkConversation dingtalkConversation) {
        int i;
        if (dingtalkConversation.mConversation != null) {
            if (ImFeatureSwitch.isGroupTagConfigEnabled()) {
                bindFilteredTags(context, linearLayout, dingtalkConversation.mConversation);
            } else {
                bindTags(context, linearLayout, dingtalkConversation.mConversation);
            }
        } else if (dingtalkConversation.mConversationMap != null && dingtalkConversation.mExtension != null) {
            if (ImFeatureSwitch.isGroupTagConfigEnabled()) {
                // A missing or unparseable "tag" becomes -1, which takes the normal mask path.
                addTagConfigs(context, linearLayout, ConversationUtils.getGroupTagConfigsFromMap(!TextUtils.isEmpty(dingtalkConversation.mConversationMap.get("tag")) ? NumberParser.parseInt(dingtalkConversation.mConversationMap.get("tag"), -1) : -1, dingtalkConversation.mExtension));
                return;
            }
            int i2 = !TextUtils.isEmpty(dingtalkConversation.mConversationMap.get("tag")) ? NumberParser.parseInt(dingtalkConversation.mConversationMap.get("tag"), -1) : -1;
            // Same mask choice as bindTags, read from the map and extension instead.
            if (i2 != 4) {
                i = ConversationUtils.getTagMaskFromMap(i2, dingtalkConversation.mExtension);
            } else {
                ConversationTypeHelper.getInstance();
                if (!ConversationTypeHelper.isDefaultTagExtension((long) i2, dingtalkConversation.mExtension)) {
                    i = ConversationUtils.getSpecialTagMaskFromMap((long) i2, dingtalkConversation.mExtension);
                } else {
                    i = ConversationUtils.getTagMaskFromMap(i2, dingtalkConversation.mExtension);
                }
            }
            bindTagCount(context, linearLayout, i);
        }
    }

    /**
     * A nonzero mask adds tag views and shows the layout. A zero mask hides it (8 is View.GONE)
     * only when it holds no child views yet.
     */
    private void bindTagCount(Context context, LinearLayout linearLayout, int i) {
        int i2 = 0;
        if (i != 0) {
            addTagsByMask(context, linearLayout, i);
        } else if (linearLayout.getChildCount() <= 0) {
            i2 = 8;
        }
        linearLayout.setVisibility(i2);
        linearLayout.setTag(null);
    }
}
