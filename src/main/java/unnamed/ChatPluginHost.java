package unnamed;

import android.util.SparseBooleanArray;

/** What the page hosting the chat allows: the menu ids it enables (null for all). */
public class ChatPluginHost {
    public SparseBooleanArray enabledIds;
}
