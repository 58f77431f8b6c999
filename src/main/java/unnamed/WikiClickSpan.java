package unnamed;

import android.text.TextPaint;
import android.view.View;

/** A wiki word in a message: drawn in the bubble's link colour, a tap goes to its listener. */
public final class WikiClickSpan extends ColorClickableSpan {
    private final int linkColor;
    private final View.OnClickListener listener;

    public WikiClickSpan(int linkColor, View.OnClickListener listener) {
        this.linkColor = linkColor;
        this.listener = listener;
    }

    @Override
    public int getLinkColor(TextPaint ds) {
        return linkColor;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }
}
