package unnamed;

/** A fresh drawable on a shared state, so a cached copy is not the loader's own object. */
public class WrappedDrawableImpl extends WrappedDrawable {
    public WrappedDrawableImpl(WrappedDrawableState state) {
        super(state);
        if (state != null) {
            setBounds(state.getBounds());
        }
    }
}
