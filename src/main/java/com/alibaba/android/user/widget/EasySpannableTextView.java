/*
 * Text view that can append a piece of text which runs a ClickableSpan when tapped, and switches
 * itself to link movement so that taps reach the span.
 */
package com.alibaba.android.user.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text that can end with a tappable part. */
public class EasySpannableTextView extends AppCompatTextView {

    public EasySpannableTextView(Context context) {
        super(context);
    }

    public EasySpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Appends text that runs the span when tapped. */
    public void appendClickableText(CharSequence text, ClickableSpan span) {
        // The span covers the whole appended piece, from 0 to its length. Exclusive at both ends,
        // so text later inserted at its edges does not join the span.
        SpannableString clickable = new SpannableString(text);
        clickable.setSpan(span, 0, clickable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(clickable);
        // Without LinkMovementMethod, taps on the text never reach the ClickableSpan's onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
