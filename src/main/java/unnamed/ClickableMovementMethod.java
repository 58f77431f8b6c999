package unnamed;

import android.text.method.LinkMovementMethod;

/** Lets the links in a bubble's text be tapped. */
public final class ClickableMovementMethod extends LinkMovementMethod {
    private static ClickableMovementMethod instance;

    public static ClickableMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableMovementMethod();
        }
        return instance;
    }
}
