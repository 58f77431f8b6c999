package unnamed;

import android.os.Bundle;

/** Options of the chat page that a caller opens. */
public final class ChatNavigator {

    public static final String KEY_THEME = "intent_key_chat_theme";
    public static final String KEY_ORIGIN_THEME = "intent_key_chat_origin_theme";

    private ChatNavigator() {
    }

    /** Opens the chat page in theme, remembering the caller's current theme to go back to. */
    public static void applyTheme(String currentTheme, String theme, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        bundle.putString(KEY_ORIGIN_THEME, currentTheme);
        bundle.putString(KEY_THEME, theme);
    }
}
