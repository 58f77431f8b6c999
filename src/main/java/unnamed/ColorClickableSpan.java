package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/** A tappable text part drawn in its own link colour, without an underline. */
public abstract class ColorClickableSpan extends ClickableSpan {

    public abstract int getLinkColor(TextPaint ds);

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(getLinkColor(ds));
        ds.setUnderlineText(false);
    }
}
