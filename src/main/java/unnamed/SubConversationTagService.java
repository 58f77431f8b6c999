/*
 * Binds one label tag for sub-conversations. It first tries an asynchronously requested
 * sub-conversation config and falls back to the conversation's group tag config. When the
 * conversation has an ext label, supports sub config and the context is an Activity, the config
 * factory is asked for the config through an event-bus callback created with that activity. The
 * label text from that config is shown as a tag in the common blue color. Every other outcome,
 * including a different conversation, an empty label or an error, goes to bindFallbackTag, which
 * reads the GroupTagFactory config. Map-only conversations skip the sub config and use the group
 * tag config from their extension map.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.config.SubConversationConfigFactory;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;

public final class SubConversationTagService extends ConversationTagBase {
    @Override
    public final void bindTags(final Context context, final LinearLayout linearLayout, final Conversation conversation) {
        final String extLabel = ConversationUtils.getExtLabel(conversation);
        // All three checks must pass, because the request needs the label and an Activity.
        // Otherwise the fallback runs right away on the calling path.
        if (!TextUtils.isEmpty(extLabel) && ConversationHelper.isSubConfigSupported(conversation) && context instanceof Activity) {
            final ConversationConfigStore conversationConfigStore = new ConversationConfigStore(context, conversation);
            SubConversationConfigFactory factory = SubConversationConfigFactory.Companion.getInstance();
            Activity activity = (Activity) context;
            // The callback is wrapped by the "EVENTBUTLER" artifact, together with its interface
            // type and the activity, before the factory receives it.
            factory.requestConfig(activity, conversation, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new SubConversationConfigFactory.SubConversationConfigCallback() {
                @Override
                public final void onConfigUpdate(String cid, ChatPluginHost chatPluginHost) {
                    // Nothing is drawn if the layout is no longer bound to the cid the config
                    // arrived for.
                    if (!SubConversationTagService.isLayoutBoundTo(cid, linearLayout)) {
                        return;
                    }
                    // A config for a conversation other than the one requested still leads to the
                    // fallback rather than being ignored.
                    if (ConversationUtils.isSameConversation(cid, conversation)) {
                        conversationConfigStore.setConversationConfig(chatPluginHost);
                        String labelText = conversationConfigStore.getLabelText(extLabel);
                        if (!TextUtils.isEmpty(labelText)) {
                            // The color is read from the application context's resources, not from
                            // the context passed in.
                            int color = AppContextHolder.getInstance().getContext().getResources().getColor(ResourceIds2.color.ui_common_blue1_color);
                            SubConversationTagService.this.addColoredTag(context, linearLayout, labelText, color);
                            linearLayout.setVisibility(View.VISIBLE);
                            linearLayout.setTag(null);
                            return;
                        }
                        bindFallbackTag(context, linearLayout, conversation);
                        return;
                    }
                    bindFallbackTag(context, linearLayout, conversation);
                }

                @Override
                public final void onException(String cid, String code, String reason) {
                    // On error, the fallback runs only while the layout is still bound to the
                    // reported cid.
                    if (!SubConversationTagService.isLayoutBoundTo(cid, linearLayout)) {
                        return;
                    }
                    bindFallbackTag(context, linearLayout, conversation);
                }
            }, SubConversationConfigFactory.SubConversationConfigCallback.class, activity));
            return;
        }
        bindFallbackTag(context, linearLayout, conversation);
    }

    @Override
    public final void bindDingtalkTags(Context context, LinearLayout linearLayout, DingtalkConversation dingtalkConversation) {
        if (dingtalkConversation.mConversation != null) {
            bindTags(context, linearLayout, dingtalkConversation.mConversation);
        } else if (dingtalkConversation.mConversationMap != null && dingtalkConversation.mExtension != null) {
            HashMap<String, String> hashMap = dingtalkConversation.mExtension;
            ConversationTagInfo conversationTagInfo = null;
            // The tag info is looked up only when the extension reports a group tag config.
            // Otherwise it stays null and the no-tag state is shown.
            if (ConversationUtils.hasGroupTagConfig(hashMap)) {
                conversationTagInfo = GroupTagFactory.getInstance().getConfigFromMap(hashMap);
            }
            if (conversationTagInfo == null) {
                handleNoTag(context, linearLayout, (Object) dingtalkConversation);
            } else if (!TextUtils.isEmpty(conversationTagInfo.customTagText) && ActivityUtils.isChinese()) {
                addColoredTag(context, linearLayout, conversationTagInfo.customTagText, conversationTagInfo.tagColor);
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout.setTag(null);
            } else {
                String tagText = GroupTagFactory.getInstance().getTagTextFromMap(hashMap);
                if (TextUtils.isEmpty(tagText)) {
                    handleNoTag(context, linearLayout, (Object) dingtalkConversation);
                    return;
                }
                addTextTag(context, linearLayout, tagText);
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout.setTag(null);
            }
        }
    }

    private <T> void bindFallbackTag(Context context, LinearLayout linearLayout, Conversation conversation) {
        // Conversations that are not group tag conversations go straight to the no-tag state.
        if (!ConversationUtils.isGroupTagConversation(conversation)) {
            handleNoTag(context, linearLayout, (Object) conversation);
            return;
        }
        ConversationTagInfo tagInfo = GroupTagFactory.getInstance().getConfigOf(conversation);
        if (tagInfo == null) {
            handleNoTag(context, linearLayout, (Object) conversation);
        } else if (ImFeatureSwitch.isGroupTagV2Enabled()) {
            String displayText = tagInfo.getDisplayText();
            if (TextUtils.isEmpty(displayText)) {
                handleNoTag(context, linearLayout, (Object) conversation);
                return;
            }
            addColoredTag(context, linearLayout, displayText, tagInfo.tagColor);
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.setTag(null);
        } else {
            String str = tagInfo.customTagText;
            ConversationTagInfo conversationTagInfo = tagInfo;
            // e.g. in an English locale, a config with custom text still goes to getTagText and
            // shows its English text.
            if (TextUtils.isEmpty(str) || !ActivityUtils.isChinese()) {
                String tagText = GroupTagFactory.getInstance().getTagText(conversation);
                if (TextUtils.isEmpty(tagText)) {
                    handleNoTag(context, linearLayout, (Object) conversation);
                } else {
                    addTextTag(context, linearLayout, tagText);
                    linearLayout.setVisibility(View.VISIBLE);
                    linearLayout.setTag(null);
                }
            } else {
                addColoredTag(context, linearLayout, str, conversationTagInfo.tagColor);
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout.setTag(null);
            }
        }
    }
}
