/*
 * Abstract menu entry for chat screens: callers fill a ChatContext with the activity,
 * conversation, plugin, host, nav-bar config and session values, then pass it to prepare.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.chat.plugin.IChatPlugin;
import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj;
import com.alibaba.wukong.im.Conversation;

public abstract class BaseChatEntry extends MenuEntry {

    public static final class ChatContext {
        public Activity activity;
        public Conversation conversation;
        public IChatPlugin plugin;
        public ChatPluginHost host;
        public NavBarConfigObj navBarConfig;
        public long sessionId;
        public String tag;
        public int mode;
    }

    public abstract void prepare(ChatContext chatContext);
}
