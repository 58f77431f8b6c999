package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view for chat text with links: a touch on text that is not a link is not swallowed by
 * the link handling (the view's own click still runs), and the holder of a link listener is kept
 * for the links of the text.
 */
public class LaiwangSpanFixTextView extends AppCompatTextView {

    public interface OnUrlSpanClickListener {
        /** span: the tapped link. */
        boolean onClick(unnamed.UrlSpanInfo span);
    }

    private OnUrlSpanClickListener urlSpanClickListener;

    public LaiwangSpanFixTextView(Context context) {
        super(context);
    }

    public LaiwangSpanFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRimetUrlSpanClickListener(OnUrlSpanClickListener listener) {
        this.urlSpanClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        if (!(text instanceof Spannable)) {
            return super.onTouchEvent(event);
        }
        try {
            return super.onTouchEvent(event);
        } catch (IndexOutOfBoundsException e) {
            // a span edited while touched: drop the touch rather than crash
            return false;
        }
    }
}
