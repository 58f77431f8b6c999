/*
 * Shows a button the server describes, with an optional icon glyph in front of its text, and on a
 * tap runs the caller's click callback before navigating to the button's action URL. setContent
 * builds the text once, reading iconSize only then, so the size must be set before the content for
 * it to apply. Without an icon the text is shown alone; with one, the glyph comes first, then a
 * space and the text.
 */
package com.alibaba.android.dingtalk.circle.profession.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentButtonObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

/**
 * A button given by the server: its icon glyph and text. A tap tells the click callback, then
 * opens the button's page.
 */
public class ContentCustomButton extends TextView {

    private ContentButtonObject content;
    private OnClickListener clickCallback;
    /**
     * 0 until set; a size of 0 or less leaves the glyph at the text size.
     */
    private int iconSize;

    public ContentCustomButton(Context context) {
        this(context, null);
    }

    public ContentCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> {
            if (clickCallback != null) {
                clickCallback.onClick(v);
            }
            // With no action URL the tap only runs the callback.
            if (content != null && !TextUtils.isEmpty(content.actionUrl)) {
                ((Navigator) Doraemon.getArtifact(Navigator.NAVIGATOR_ARTIFACT)).from(getContext()).to(content.actionUrl);
            }
        });
    }

    /** The icon glyph's size in px. */
    public void setDefaultIconSize(int size) {
        iconSize = size;
    }

    /** The space between icon and text, in px. */
    public void setIconTxtMargin(int margin) {
        setCompoundDrawablePadding(margin);
    }

    public void setOnClickCallback(OnClickListener callback) {
        clickCallback = callback;
    }

    public void setContent(ContentButtonObject content) {
        this.content = content;
        // A null content also clears the stored button, so a tap then only runs the callback.
        if (content == null) {
            setText(null);
            return;
        }
        if (TextUtils.isEmpty(content.icon)) {
            setText(content.text);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(content.icon);
        if (iconSize > 0) {
            // The span is set before the text is appended, so it covers the glyph only; with
            // iconSize 40 the glyph is 40 px and the text keeps its size.
            text.setSpan(new AbsoluteSizeSpan(iconSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A null text leaves just the glyph and a trailing space.
        text.append(' ').append(content.text == null ? "" : content.text);
        setText(text);
    }
}
