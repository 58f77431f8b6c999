package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;

import java.util.Locale;

/** Which entries the chat's "+" panel shows, by config ("plus_entry_<type>_android", on unless set off). */
public final class ConversationPlusEntries {

    private ConversationPlusEntries() {
    }

    public static boolean isEntryEnabled(ConversationPlusConfig.EntryType type) {
        if (type == null) {
            return false;
        }
        String key = "plus_entry_" + type.name().toLowerCase(Locale.ROOT) + "_android";
        return GaeaConfigInterface.getInstance().getBoolean("im", key, true, true);
    }
}
