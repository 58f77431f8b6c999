package unnamed;

import android.os.Bundle;

/** The arguments of the clarity dialog: whether it shows in portrait, and what opened it (for tracking). */
public final class ClarityDialogHelper {

    private ClarityDialogHelper() {
    }

    public static Bundle buildDialogArgs(boolean portrait, String from) {
        Bundle args = new Bundle();
        args.putBoolean("portrait", portrait);
        args.putString("from", from);
        return args;
    }
}
