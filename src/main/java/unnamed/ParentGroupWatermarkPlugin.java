/*
 * Draws a chat watermark from the current user's nick in the conversation's group. drawWatermark
 * asks the group nick service and passes the result through CallbackWrapper and then
 * ParentGroupNickCallback, which unwraps it to a string for the inner callback. That callback
 * applies the watermark with this plugin's font color and alpha, or the default watermark on any
 * error.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkim.chat.watermark.WaterMarkPresenter;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;

@RegisterPlugin(value = "im_chat_water_mark_parent_group")
public class ParentGroupWatermarkPlugin extends BaseWatermarkPlugin {

    @Override
    public void drawWatermark(final Activity activity, final View view) {
        // Without a conversation nothing is drawn, not even the default watermark.
        if (null == conversation) {
            return;
        }
        Callback callback = new SafeCallback() {
            @Override
            public void onSuccess(Object o) {
                String nick = (String) o;
                // An empty or null nick falls back to UserEngineInterface.a().e() before the
                // watermark is applied.
                if (TextUtils.isEmpty(nick)) {
                    nick = UserEngineInterface.a().e();
                }
                WatermarkUtils.applyWatermark(view, nick, fontColor, alpha, false);
            }

            @Override
            public void onException(String error, String reason) {
                WaterMarkPresenter.applyDefault(view);
            }
        };
        Callback internalCallback = new ParentGroupNickCallback(this, callback);
        IMEngine.getIMService(GroupNickService.class).getGroupNick(conversation.conversationId(), UserEngineInterface.a().d(),
                CallbackWrapper.wrap(internalCallback, Callback.class, activity));
    }
}
