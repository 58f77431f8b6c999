package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.wukong.im.Conversation;

/**
 * A watermark a chat page draws over its messages, chosen by the kind of group (registry keys
 * "im_chat_water_mark_..."). The page binds its conversation first.
 */
public abstract class BaseWatermarkPlugin extends BasePlugin {
    protected Conversation conversation;
    /** Colour of the watermark text. */
    protected int fontColor = 0xFF8F959E;
    /** Opacity of the watermark, 0..1. */
    protected float alpha = 0.1f;

    public void bindConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public abstract void drawWatermark(Activity activity, View view);
}
