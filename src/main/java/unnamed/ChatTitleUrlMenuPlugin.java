/*
 * Adds a link shortcut to the chat title bar. It is visible only for a tag 8 conversation with a
 * nonempty "url" extension, shows a fixed drawable with no title, and opens that url in the web
 * view on click.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

@RegisterPlugin(value = "im_chat_title_menu_url")
public class ChatTitleUrlMenuPlugin extends BaseChatTitleMenuPlugin {

    @Override
    public boolean isVisible() {
        return conversation != null && conversation.tag() == 8L && !TextUtils.isEmpty(conversation.extension("url"));
    }

    @Override
    public MenuObject getMenuObject() {
        MenuObject menuObj = new MenuObject();
        menuObj.icon = activity.getResources().getDrawable(ImR.drawable.ic_chat_menu_go_url);
        return menuObj;
    }

    @Override
    public final void onClick(Activity activity) {
        // Uses the activity stored by prepare, not the click argument, and passes null as the last
        // argument.
        WebViewInterface.a().a(this.activity, conversation.extension("url"), null);
    }
}
