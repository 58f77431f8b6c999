package com.alibaba.android.dingtalkui.icon;

/**
 * The UI kit's icon-font text view: the glyph is its text, tinted by its text colour.
 */
public class DtIconFontTextView extends com.alibaba.android.dingtalkbase.iconfont.IconFontTextView {
    public DtIconFontTextView(android.content.Context context) {
        super(context);
    }

    public DtIconFontTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
