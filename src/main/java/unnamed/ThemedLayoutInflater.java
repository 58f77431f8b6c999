package unnamed;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

/** The meeting page's inflater under the dark theme: views are inflated with the meeting's dark theme. */
public final class ThemedLayoutInflater extends LayoutInflater {

    public ThemedLayoutInflater(LayoutInflater original, Context context) {
        super(original, new ContextThemeWrapper(context, ResourceIds3.style.TeleTheme_Dark));
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new ThemedLayoutInflater(this, newContext);
    }
}
