/*
 * Subclasses supply four colours, and getTextColors and getBackground turn them into state lists
 * that show the press colour while pressed and the normal colour otherwise.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/** A button's text and background colours, normal and pressed. */
public abstract class BaseButtonStyle {

    public abstract int getTextNormalColor();

    public abstract int getTextPressColor();

    public abstract int getBackgroundNormalColor();

    public abstract int getBackgroundPressColor();

    public ColorStateList getTextColors() {
        // The pressed row comes first because a state list takes the first row that matches, and
        // the empty set matches every state.
        return new ColorStateList(new int[][] {{android.R.attr.state_pressed}, {}},
                new int[] {getTextPressColor(), getTextNormalColor()});
    }

    public StateListDrawable getBackground() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(getBackgroundPressColor()));
        drawable.addState(new int[] {}, new ColorDrawable(getBackgroundNormalColor()));
        return drawable;
    }
}
