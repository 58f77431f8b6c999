package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;

import java.util.Map;

/**
 * An item of a chat menu. A long-press menu item has an id (also its type, which the plugins
 * match), a title (or its resource), an icon (IconRes) or a config as its extra, a red dot and its
 * place. An item of the "+" panel has the panel's model of its entry.
 */
public class ChatMenuItem {
    public final int id;
    public final int type;
    public final int menuId;
    public int titleRes;
    public String title;
    public String altTitle;
    public String subtitle;
    public Object extra;
    public boolean showDot;
    public final int index;
    public Map<String, String> extInfo;
    public Object model;
    public Activity activity;
    public IChatMsgView chatMsgView;
    public ConversationPlusConfig.EntryType entryType;

    public ChatMenuItem(int id, int titleRes, String title, Object extra, boolean showDot, int index) {
        this.id = id;
        this.type = id;
        this.menuId = id;
        this.titleRes = titleRes;
        this.title = title != null || titleRes == 0 ? title : ResourceUtils.getString(titleRes);
        this.extra = extra;
        this.showDot = showDot;
        this.index = index;
    }

    /** An entry of the chat's "+" panel. */
    public ChatMenuItem(Activity activity, IChatMsgView chatMsgView, ConversationPlusConfig.EntryType entryType) {
        this(0, 0, null, null, false, 0);
        this.activity = activity;
        this.chatMsgView = chatMsgView;
        this.entryType = entryType;
    }

    public boolean useAltTitle() {
        return altTitle != null && !altTitle.isEmpty();
    }

    /** An entry added by a business rather than the app. */
    public boolean isCustom() {
        return false;
    }

    public void onClick(View view) {
    }

    @Override
    public String toString() {
        return "ChatMenuItem{" + id + ", " + title + "}";
    }

    /** What a tap on an item of an action menu does (the avatar menu: 1 remove, 2 reset, 3 pick). */
    public int actionType;

    /** A menu row with its title resource. */
    public ChatMenuItem(int id, int titleRes) {
        this(id, titleRes, null, null, false, 0);
    }

    public int getId() {
        return id;
    }
}
