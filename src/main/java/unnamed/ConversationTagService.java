/*
 * Fills a conversation row's tag layout, choosing between two paths by a feature switch. When
 * group tag configs are enabled, the conversation's group tag config list is filtered and passed
 * to addTagConfigs. Otherwise an integer tag mask is computed and handed to bindTagCount, which
 * adds views for the mask and sets the layout's visibility. Both a live Conversation and a
 * DingtalkConversation held only as a string map plus extension map are handled, and both use the
 * same branching on the tag value 4.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.grouptag.GroupTagConfig;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Conversation;

public final class ConversationTagService extends ConversationTagBase {
    @Override
    public final void bindTags(Context context, LinearLayout linearLayout, Conversation conversation) {
        if (ImFeatureSwitch.isGroupTagConfigEnabled()) {
            bindFilteredTags(context, linearLayout, conversation);
            return;
        }
        int tagMask;
        // A tag value of 4 is the only case that may use the special mask. Every other value goes
        // straight to the plain mask.
        if (conversation.tag() != 4) {
            tagMask = ConversationUtils.getTagMask(conversation);
        } else {
            ConversationTypeHelper.getInstance();
            // For tag 4, a conversation the helper does not judge default gets the special mask,
            // and a default one falls back to the plain mask.
            if (!ConversationTypeHelper.isDefaultTagConversation(conversation, true)) {
                tagMask = ConversationUtils.getSpecialTagMask(conversation);
            } else {
                tagMask = ConversationUtils.getTagMask(conversation);
            }
        }
        bindTagCount(context, linearLayout, tagMask);
    }

    private void bindFilteredTags(Context context, LinearLayout linearLayout, Conversation conversation) {
        addTagConfigs(context, linearLayout, GroupTagConfig.filter(ConversationUtils.getGroupTagConfigs(conversation)));
    }

    @Override
    public final void bindDingtalkTags(Context context, LinearLayout linearLayout, DingtalkConversation dingtalkConversation) {
        int tagMask;
        // A live conversation object takes priority. The map path runs only when it is null, and
        // it needs both the map and the extension to be non-null; otherwise nothing is bound and
        // the layout is left untouched.
        if (dingtalkConversation.mConversation != null) {
            if (ImFeatureSwitch.isGroupTagConfigEnabled()) {
                bindFilteredTags(context, linearLayout, dingtalkConversation.mConversation);
            } else {
                bindTags(context, linearLayout, dingtalkConversation.mConversation);
            }
        } else if (dingtalkConversation.mConversationMap != null && dingtalkConversation.mExtension != null) {
            if (ImFeatureSwitch.isGroupTagConfigEnabled()) {
                // The "tag" entry is parsed with -1 as the fallback passed to NumberParser, and an
                // empty entry also gives -1, so the map-based config lookup always receives an
                // int.
                addTagConfigs(context, linearLayout, ConversationUtils.getGroupTagConfigsFromMap(!TextUtils.isEmpty(dingtalkConversation.mConversationMap.get("tag")) ? NumberParser.parseInt(dingtalkConversation.mConversationMap.get("tag"), -1) : -1, dingtalkConversation.mExtension));
                return;
            }
            // Same parse as the switch-on branch above. A missing tag becomes -1, which never
            // equals 4, so it always reaches getTagMaskFromMap.
            int tag = !TextUtils.isEmpty(dingtalkConversation.mConversationMap.get("tag")) ? NumberParser.parseInt(dingtalkConversation.mConversationMap.get("tag"), -1) : -1;
            if (tag != 4) {
                tagMask = ConversationUtils.getTagMaskFromMap(tag, dingtalkConversation.mExtension);
            } else {
                ConversationTypeHelper.getInstance();
                if (!ConversationTypeHelper.isDefaultTagExtension(tag, dingtalkConversation.mExtension)) {
                    tagMask = ConversationUtils.getSpecialTagMaskFromMap(tag, dingtalkConversation.mExtension);
                } else {
                    tagMask = ConversationUtils.getTagMaskFromMap(tag, dingtalkConversation.mExtension);
                }
            }
            bindTagCount(context, linearLayout, tagMask);
        }
    }

    /**
     * A nonzero mask adds tag views and shows the layout. A zero mask hides it
     * only when it holds no child views yet.
     */
    private void bindTagCount(Context context, LinearLayout linearLayout, int tagMask) {
        int visibility = View.VISIBLE;
        if (tagMask != 0) {
            addTagsByMask(context, linearLayout, tagMask);
        } else if (linearLayout.getChildCount() <= 0) {
            visibility = View.GONE;
        }
        linearLayout.setVisibility(visibility);
        linearLayout.setTag(null);
    }
}
