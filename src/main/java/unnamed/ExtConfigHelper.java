package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.menu.model.ChatMenuConfigObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

/** The menu items a conversation adds (JSON list in its "menu_ext_config" extension). */
public final class ExtConfigHelper {

    private ExtConfigHelper() {
    }

    public static List<ChatMenuConfigObject> getConfigs(Conversation conversation) {
        String json = conversation == null ? null : conversation.extension("menu_ext_config");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.parseArray(json, ChatMenuConfigObject.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A message that asks for the added items. */
    public static boolean supportsMessage(Message message) {
        return message != null && "1".equals(message.extension("menu_ext_config"));
    }

    /** Custom-content messages get the added items. */
    public static boolean supportsMessageContent(Message message) {
        return MessageUtils.typeOf(message) == MessageUtils.TYPE_CUSTOM;
    }
}
