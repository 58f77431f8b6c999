package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.dingtalkim.chat.plugin.IChatPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of a conversation's settings page, from the plugin registry: the page hands it its chat
 * context, adds the view it creates and tells it when the page goes.
 */
public abstract class BaseSettingMenuPlugin extends BasePlugin {

    /** What a settings row knows of its page. */
    public static final class ChatContext {
        public Activity activity;
        public Conversation conversation;
        public IChatPlugin plugin;
        /** Replaces a row's own handling of a tap on the profile, when set. */
        public View.OnClickListener moreClickListener;
        public boolean hideAddMember;
    }

    protected ChatContext chatContext;
    protected View contentView;

    public void setChatContext(ChatContext chatContext) {
        this.chatContext = chatContext;
    }

    public abstract View createView();

    public abstract int getLayoutId();

    protected void inflateView(int layoutId) {
        contentView = LayoutInflater.from(chatContext.activity).inflate(layoutId, null);
    }

    /** Whether the conversation's permission switch of this code is on (status 1). */
    protected boolean hasPermission(int code) {
        com.alibaba.wukong.im.permission.PermissionObject permission = chatContext.conversation == null ? null
                : chatContext.conversation.getPermissionObject(String.valueOf(code));
        return permission != null && permission.status == 1;
    }

    protected Map<String, String> getSpmProps() {
        Map<String, String> props = new HashMap<>();
        if (chatContext.conversation != null) {
            props.put("cid", chatContext.conversation.conversationId());
        }
        return props;
    }

    public void onDestroy() {
    }
}
