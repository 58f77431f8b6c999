/*
 * Provides the call entry in the chat title bar. isVisible settles a first answer from the nav bar
 * conference config, then from conversation checks, then from the call menu switch. For
 * conversations that support conferences, the host plugin can then turn that answer off. onClick
 * uploads a click event, lets the host plugin consume the click, and otherwise hands the activity
 * and conversation to the tel conf plugin.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.EduGroupUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.telebase.TelConfInterface;

@RegisterPlugin(value = "im_chat_title_menu_tele")
public class ChatTitleTeleMenuPlugin extends BaseChatTitleMenuPlugin {

    @Override
    public boolean isVisible() {
        boolean isVisible = false;
        NavBarConfigObj navBarConfigObj = menuParams.navBarConfig;
        // A nav bar config with a conference entry decides the first answer by its enable flag
        // alone; the conversation checks are skipped.
        if (navBarConfigObj != null && navBarConfigObj.getConference() != null) {
            isVisible = navBarConfigObj.getConference().getEnable();
        } else if (menuParams != null && menuParams.conversation != null &&
                !ConversationChecker.isRestricted(menuParams.conversation) &&
                !ConversationUtils.isFilesHelper(menuParams.conversation) &&
                !ConversationUtils.isSelfConversation(menuParams.conversation) &&
                !ConversationUtils.isBurnChat(menuParams.conversation) &&
                !EduGroupUtils.isEduClassGroup(menuParams.conversation) &&
                ((menuParams.conversation.tag() == 0) || (menuParams.conversation.tag() == 13) || (menuParams.conversation.tag() == 2) || (menuParams.conversation.tag() == 9) || (menuParams
                        .conversation.tag() == 16))) {
            isVisible = true;
        } else if (CallMenuUtils.isCallMenuEnabled(menuParams.conversation)) {
            isVisible = true;
        }
        if (isVisible) {
            // A visible entry stays visible when conferences are unsupported. When they are
            // supported, it stays visible only if there is no host plugin or the host plugin's
            // needShowCallMenu returns true.
            if (ConversationHelper.isConferenceSupported(conversation)) {
                if (menuParams.plugin == null || menuParams.plugin.needShowCallMenu()) {
                    isVisible = true;
                } else {
                    isVisible = false;
                }
            }
            return isVisible;
        } else {
            return false;
        }
    }

    @Override
    public MenuObject getMenuObject() {
        MenuObject menuObj = new MenuObject();
        menuObj.icon = loadIcon(ImR.string.icon_videomeeting, false);
        menuObj.title = ResourceUtils.getString(ImR.string.dt_accessibility_make_call);
        return menuObj;
    }

    @Override
    public final void onClick(Activity activity) {
        ImUtUtils.uploadClickProps(conversation, "call_click");
        // The click event is already uploaded before the host plugin gets the chance to consume
        // the click.
        if (menuParams.plugin != null && menuParams.plugin.onMenuTelClicked()) {
            return;
        }
        ((TelConfInterface) PluginManager2.getInstance().getPlugin(TelConfInterface.class)).a(this.activity, conversation);
    }
}
