package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.wukong.im.Conversation;

/** Opens a conversation's settings page: the settings web page of its kind, with the conversation's id. */
public final class ConversationSettingNavigator {

    private ConversationSettingNavigator() {
    }

    public static void navigate(Activity activity, String url, Conversation conversation, Bundle params) {
        Bundle args = params == null ? new Bundle() : params;
        args.putString("url", UrlUtils.appendQuery(url, java.util.Collections.singletonMap("cid", conversation.conversationId())));
        args.putString("cid", conversation.conversationId());
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, args);
    }
}
