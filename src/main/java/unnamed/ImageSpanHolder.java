package unnamed;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** Draws a drawable (an icon, a separator) in place of the characters it covers. */
public class ImageSpanHolder extends ImageSpan {
    public ImageSpanHolder(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BASELINE);
    }
}
