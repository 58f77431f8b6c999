package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.chat.plugin.IChatPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.wukong.im.Conversation;

/** A function of a single chat's settings (from the function row's slot): a title and a tap. */
public abstract class FuncMenuItem extends BasePlugin {

    public abstract String getTitle();

    public abstract void onClick(Activity activity, Conversation conversation, IChatPlugin plugin);
}
