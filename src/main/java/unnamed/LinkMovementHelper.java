package unnamed;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/** The movement that lets links in a text be tapped. */
public final class LinkMovementHelper {

    private LinkMovementHelper() {
    }

    public static MovementMethod getInstance() {
        return LinkMovementMethod.getInstance();
    }
}
