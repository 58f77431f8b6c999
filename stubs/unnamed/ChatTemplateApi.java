// Stand-in for the chat-template server and its client together: templates and their title-bar
// configs are kept in memory by template id, and queries answer from them ("not found" otherwise).
package unnamed;

import com.alibaba.android.dingtalkim.chat.template.ChatTemplateObj;
import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj;
import com.alibaba.wukong.Callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatTemplateApi {
    private static final Map<String, ChatTemplateObj> TEMPLATES = new ConcurrentHashMap<>();
    private static final Map<String, NavBarConfigObj> NAV_BARS = new ConcurrentHashMap<>();

    private ChatTemplateApi() {
    }

    /** A template published to the server, with its title-bar config (may be null). */
    public static void publish(ChatTemplateObj template, NavBarConfigObj navBar) {
        TEMPLATES.put(template.templateId, template);
        if (navBar != null) {
            NAV_BARS.put(template.templateId, navBar);
        }
    }

    public static void queryChatTemplate(String templateId, Callback<Object> callback) {
        ChatTemplateObj template = templateId == null ? null : TEMPLATES.get(templateId);
        if (template == null) {
            callback.onException("404", "template not found: " + templateId);
        } else {
            callback.onSuccess(template);
        }
    }

    public static void queryNavBar(ChatTemplateObj template, String cid, Callback<Object> callback) {
        NavBarConfigObj navBar = template == null ? null : NAV_BARS.get(template.templateId);
        if (navBar == null) {
            callback.onException("404", "no nav bar for " + cid);
        } else {
            callback.onSuccess(navBar);
        }
    }

    /** A query's answer: the result, or the failure's code and reason. */
    public abstract static class QueryCallback implements Callback<Object> {
        @Override
        public void onProgress(Object data, int progress) {
        }
    }
}
