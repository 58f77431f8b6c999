package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The meeting page's inflater under the dark theme: views are inflated with the meeting's dark
 * theme. The activity, which already takes that theme, stays the context of its views.
 */
public final class ThemedLayoutInflater extends LayoutInflater {

    public ThemedLayoutInflater(LayoutInflater original, Context context) {
        super(original, context instanceof Activity ? context : new ContextThemeWrapper(context, ResourceIds3.style.TeleTheme_Dark));
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new ThemedLayoutInflater(this, newContext);
    }

    /** A plain tag (LinearLayout) names a widget, as for the system's inflater; else a view of android.view. */
    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        try {
            return createView(name, "android.widget.", attrs);
        } catch (ClassNotFoundException e) {
            return super.onCreateView(name, attrs);
        }
    }
}
