/*
 * Converts between a focus target user and a Focus command whose content is JSON of the form
 * {"focus_target": {...}}. Building and parsing mirror each other, and both log JSON errors and
 * carry on instead of throwing.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.conf.UserAgent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Builds and parses focus commands.
 */
public final class FocusCommands {

    /**
     * A null target or a serialisation error still yields a Focus command, with the empty JSON
     * object "{}" as content.
     */
    public static ConfCommand buildFocusCommand(UserAgent target) {
        ConfCommand command = new ConfCommand(ConfCommand.CommandType.Focus);
        JSONObject jsonObject = new JSONObject();
        if (target != null) {
            try {
                jsonObject.put("focus_target", JSON.toJSON(target));
            } catch (Throwable t) {
                Log.e("FocusCommand", "create focus command failed", t);
            }
        }
        command.content = jsonObject.toJSONString();
        return command;
    }

    /**
     * Returns null for a null command, a non-Focus type, empty content, content with no
     * focus_target object, or content that fails to parse or convert.
     */
    public static UserAgent parseFocusTarget(ConfCommand command) {
        if (command != null && command.type == ConfCommand.CommandType.Focus) {
            if (!TextUtils.isEmpty(command.content)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(command.content);
                    if (jsonObject == null) {
                        return null;
                    }
                    JSONObject target = jsonObject.getJSONObject("focus_target");
                    if (target == null) {
                        return null;
                    }
                    return JSON.toJavaObject(target, UserAgent.class);
                } catch (Throwable t) {
                    Log.e("FocusCommand", "get focus target failed", t);
                }
            }
        }
        return null;
    }
}
