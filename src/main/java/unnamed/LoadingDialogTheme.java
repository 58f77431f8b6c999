package unnamed;

import android.content.Context;
import android.view.ContextThemeWrapper;

/** The context a page's loading dialog is made with under the meeting's dark theme. */
public final class LoadingDialogTheme extends ContextThemeWrapper {

    public LoadingDialogTheme(Context context) {
        super(context, ResourceIds3.style.TeleTheme_Dark);
    }
}
