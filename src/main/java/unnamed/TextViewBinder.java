package unnamed;

import android.widget.TextView;

/** Sets a text view's text, keeping its spans. */
public final class TextViewBinder {
    private TextViewBinder() {
    }

    public static void setText(TextView textView, CharSequence text) {
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }
}
