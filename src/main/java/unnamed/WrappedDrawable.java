package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/** A loaded drawable that shares its (possibly animated) state; state is null for a plain one. */
public class WrappedDrawable extends DrawableWrapper {
    public final WrappedDrawableState state;

    public WrappedDrawable(WrappedDrawableState state) {
        super(state);
        this.state = state;
    }

    public WrappedDrawable(Drawable drawable) {
        super(drawable);
        this.state = drawable instanceof WrappedDrawableState ? (WrappedDrawableState) drawable : null;
    }
}
