/*
 * Provides the settings entry in the chat title bar. isVisible hides it when there is no
 * conversation, when the conversation has ended, or when group settings hide it. getMenuObject
 * works out a red dot, then picks the icon and title from the conversation type and tag. onClick
 * opens the peer's profile URL in a web view when one exists. Otherwise it uploads a click event,
 * lets the host plugin consume the click, and then navigates to a settings page chosen by the kind
 * of conversation.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.EduGroupUtils;
import com.alibaba.android.dingtalkim.utils.ConversationSettingUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

import java.util.HashMap;
import java.util.Map;

@RegisterPlugin(value = "im_chat_title_menu_setting")
public class ChatTitleSettingMenuPlugin extends BaseChatTitleMenuPlugin {

    @Override
    public boolean isVisible() {
        return conversation != null && !ConversationUtils.isEnded(conversation) && !GroupUtils.isSettingMenuHidden(conversation);
    }

    @Override
    public MenuObject getMenuObject() {
        // The peer profile is read here only to pick the service window icon in the last branch
        // below.
        final UserProfileObject user = ContactInterface.a().getUserProfile(ConversationUtils.getPeerUid(conversation));
        boolean showDot = false;
        // Group path: type 2, tag not 24, and not an education group. The other dot path runs only
        // for conversations outside this test whose id passes isMultiUserId.
        if (conversation.type() == 2 && conversation.tag() != 24L
                && !EduGroupUtils.isEduGroup(conversation)) {
            if (conversation != null && conversation.type() == 2) {
                StringBuilder sb = new StringBuilder();
                // The three dot sources are logged first and then queried again for showDot, so
                // the log line and the result come from separate calls.
                sb.append("Chat displayGroupSettingsRedDot, RobotSettingRedDot: ").append(ConversationSettingUtils.hasRobotRedDot(conversation, menuParams.host));
                sb.append(", GroupMemberRedDot: ").append(ConversationSettingUtils.hasMemberRedDot(conversation));
                boolean showFuncTodoRed = ImGrayUtil.isFuncTodoRedDotDisabled() ? false : RedDotHelper.shouldShowRedDot(conversation, menuParams.host);
                sb.append(", ShowFuncTodoRedDot: ").append(showFuncTodoRed);
                Logger.log("im","", sb.toString());
                showDot = ConversationSettingUtils.hasRobotRedDot(conversation, menuParams.host)
                        || ConversationSettingUtils.hasMemberRedDot(conversation) || (ImGrayUtil.isFuncTodoRedDotDisabled() ? false : RedDotHelper.shouldShowRedDot(conversation, menuParams.host));
            }
        } else if (conversation != null && ConversationUtils.isMultiUserId(conversation.conversationId())) {
            // Outside the group path, only conversations accepted by isMultiUserId check the
            // setting red dot.
            showDot = SettingRedDotUtils.hasRedDot(conversation);
        }
        MenuObject menuObj = new MenuObject();
        // Title choice: a type 2 conversation whose tag is not 24 gets the group info title. A
        // files helper, tag 5 or tag 24 conversation gets the one-to-one settings title with the
        // more icon. Every other conversation gets the same title, and the service window icon
        // when the peer profile is a service window.
        if (conversation.type() == 2 && conversation.tag() != 24L) {
            menuObj.icon = loadIcon(ImR.string.icon_more, showDot);
            menuObj.title = ResourceUtils.getString(ImR.string.dt_accessibility_conversation_group_chat_info);
        } else if (ConversationUtils.isFilesHelper(conversation)
                || conversation.tag() == 5L
                || conversation.tag() == 24L) {
            menuObj.icon = loadIcon(ImR.string.icon_more, showDot);
            menuObj.title = ResourceUtils.getString(ImR.string.conversation_setting_OTO);
        } else {
            if (ProfileUtils.isServiceWindowProfile(user)) {
                menuObj.icon = loadIcon(ImR.string.icon_servicewindow_line, showDot);
            } else {
                menuObj.icon = loadIcon(ImR.string.icon_more, showDot);
            }
            menuObj.title = ResourceUtils.getString(ImR.string.conversation_setting_OTO);
        }
        return menuObj;
    }

    @Override
    public final void onClick(Activity activity) {
        // A nonempty profile URL takes precedence over everything else: it opens in the common web
        // view and no click event is uploaded.
        UserProfileObject profileObject = ContactInterface.a().getUserProfile(ConversationUtils.getPeerUid(conversation));
        String url = ProfileUtils.getProfileUrl(profileObject);
        if (!TextUtils.isEmpty(url)) {
            Bundle params = new Bundle();
            params.putString("url", url);
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(this.activity, params);
        } else if (conversation != null) {
            Map<String, String> extras = new HashMap<String, String>();
            // The click event carries is_group_manager as "1" or "0".
            extras.put("is_group_manager", ConversationUtils3.isGroupManager(conversation) ? "1" : "0");
            ImUtUtils.uploadClickPropsWithExtras(conversation, "chat_detailset_click", extras);

            // The host plugin consumes the click by returning true, and then neither the menu nor
            // the navigation happens.
            if (menuParams.plugin != null && menuParams.plugin.onMenuSettingClicked()) {
                return;
            }

            ConversationMenuHelper.getInstance().showMenu(conversation.conversationId(), this.activity);
            // The default settings URL comes from the conversation. It is replaced for a files
            // helper when that feature is disabled, or for tags 5, 24 and 12. The files helper
            // test comes first, so an enabled files helper still falls through to the tag test.
            String navUrl = ConversationUtils.getSettingsUrl(conversation);
            if (ConversationUtils.isFilesHelper(conversation) && !ConversationUtils.isFilesHelperEnabled()) {
                navUrl = "https://app.example/fileshelper/settings.html";
            } else if (conversation.tag() == 5L || conversation.tag() == 24L || conversation.tag() == 12L) {
                navUrl = "https://app.example/conversation/public_settings.html";
            }
            Bundle params=new Bundle();
            // The session id goes along as the menu seed, and ext_label is added only when the
            // context tag is nonempty.
            params.putLong("intent_key_menu_seed",menuParams.sessionId);
            if (!TextUtils.isEmpty(null)) {
                params.putString("intent_key_mini_profile_identity", null);
            }
            if (!TextUtils.isEmpty(menuParams.tag)) {
                params.putString("ext_label", menuParams.tag);
            }
            ConversationSettingNavigator.navigate(this.activity, navUrl, conversation, params);
        }
    }


}
