package unnamed;

import android.util.SparseBooleanArray;

/** What the page hosting the chat allows: the menu ids it enables (null for all). */
public class ChatPluginHost {
    public SparseBooleanArray enabledIds;
    /** The host's config values of a sub conversation, by key (e.g. a chat's ext label -> its label). */
    public java.util.Map<String, String> configValues;
}
