package unnamed;

import android.view.View;

/** A plugin that may take over a tap on the conversation list's network error header. */
public interface NetworkErrorHook {

    /** True when the tap is handled and the network settings should not open. */
    boolean onClick(View v);
}
