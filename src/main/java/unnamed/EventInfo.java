/*
 * Event message made of an action name and optional Bundle extras, with a chainable putExtra for
 * adding string values.
 */
package unnamed;

import android.os.Bundle;

public final class EventInfo {
    public String action;
    public Bundle extras;

    public EventInfo(String action) {
        this.action = action;
    }

    public EventInfo(String action, Bundle extras) {
        this.action = action;
        this.extras = extras;
    }

    public EventInfo putExtra(String key, String value) {
        // Extras are created lazily, so an instance built with only an action keeps null extras
        // until the first putExtra.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "LSEventInfo: { action: " + action + ", extras: " + extras + "}";
    }
}
