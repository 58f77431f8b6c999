package unnamed;

import android.os.Bundle;

/** Options of the chat page that a caller opens. */
public final class ChatNavigator {

    private ChatNavigator() {
    }

    /**
     * Asks for the chat page in theme instead of currentTheme. The chat page here reads no theme
     * from its bundle, so nothing is put.
     */
    public static void applyTheme(String currentTheme, String theme, Bundle bundle) {
    }
}
