package unnamed;

/**
 * The meeting's small floating window: shows it over other screens and hides it again. The
 * window has one mode (0); where it sticks to the screen's edge is told by getStickyState (0: not
 * stuck).
 */
public abstract class FloatController {

    public abstract void show();

    public abstract void hide();

    public abstract boolean isShowing();

    public boolean isFloatingShown() {
        return isShowing();
    }

    public int getMode() {
        return 0;
    }

    public int getStickyState() {
        return 0;
    }

    /** The meeting screen is back from picture-in-picture: the window standing in for it goes. */
    public void onExitFloat() {
        hide();
    }
}
