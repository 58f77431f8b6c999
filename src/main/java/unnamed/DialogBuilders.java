/*
 * Every builder here goes through create, which wraps the given context in the dark or light
 * meeting style chosen by ThemeColors at call time. The other builder and context methods are
 * aliases with identical results.
 */
package unnamed;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/**
 * Alert dialog builders of the conference pages, themed with the meeting theme (dark or light).
 */
public final class DialogBuilders {

    private DialogBuilders() {
    }

    /** The context wrapped in the meeting theme. */
    public static Context themedContext(Context context) {
        // The theme is read on each call, so a builder made after a theme switch gets the new
        // style, while one made earlier keeps its old one.
        return new ContextThemeWrapper(context, ThemeColors.isDarkTheme() ? R.style.TeleTheme_Dark : R.style.TeleTheme_Light);
    }

    public static Context getThemedContext(Context context) {
        return themedContext(context);
    }

    public static Context wrapContext(Context context) {
        return themedContext(context);
    }

    /**
     * The builder gets the wrapped context, not the caller's, so the dialog inflates with the
     * meeting theme's attributes.
     */
    public static DDAppCompatAlertDialog.Builder create(Context context) {
        return new DDAppCompatAlertDialog.Builder(themedContext(context));
    }

    public static DDAppCompatAlertDialog.Builder createBuilder(Context context) {
        return create(context);
    }

    public static DDAppCompatAlertDialog.Builder newBuilder(Context context) {
        return create(context);
    }

    public static DDAppCompatAlertDialog.Builder builder(Context context) {
        return create(context);
    }

    public static DDAppCompatAlertDialog.Builder newAlertBuilder(Context context) {
        return create(context);
    }

    public static DDAppCompatAlertDialog.Builder createAlertBuilder(Context context) {
        return create(context);
    }
}
