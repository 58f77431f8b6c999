package unnamed;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/** Lets clickable spans of a text take taps (one shared instance). */
public final class SpanMovementMethod extends LinkMovementMethod {
    private static final SpanMovementMethod INSTANCE = new SpanMovementMethod();

    public static MovementMethod getInstance() {
        return INSTANCE;
    }
}
