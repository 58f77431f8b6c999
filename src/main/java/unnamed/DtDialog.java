package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Base of the app's dialog builders: collects what the dialog shows (title, message, buttons and
 * their listeners, cancelable) in {@link #params}. A concrete builder makes the dialog from them.
 */
public abstract class DtDialog {

    /** What the built dialog shows. */
    public static class Params {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public boolean cancelable = true;

        public Params(Context context) {
            this.context = context;
        }
    }

    public final Params params;

    protected DtDialog(Context context) {
        this.params = new Params(context);
    }

    private CharSequence text(int resId) {
        return resId == 0 || params.context == null ? null : params.context.getText(resId);
    }

    public DtDialog setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public DtDialog setTitle(int resId) {
        return setTitle(text(resId));
    }

    public DtDialog setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    public DtDialog setMessage(int resId) {
        return setMessage(text(resId));
    }

    public DtDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveText = text;
        params.positiveListener = listener;
        return this;
    }

    public DtDialog setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text(resId), listener);
    }

    public DtDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.negativeText = text;
        params.negativeListener = listener;
        return this;
    }

    public DtDialog setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text(resId), listener);
    }

    /** A button that only closes the dialog. */
    public DtDialog setNegativeButton(int resId) {
        return setNegativeButton(text(resId), null);
    }

    public DtDialog setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    /** Shows the dialog; null when the screen can no longer take it. */
    public abstract androidx.fragment.app.DialogFragment show();
}
