package com.alibaba.android.dingtalkui.icon;

/**
 * The UI kit's icon-font text view: the glyph is its text, tinted by its text colour.
 */
public class DtIconFontTextView extends com.alibaba.android.dingtalkbase.iconfont.IconFontTextView {
    public DtIconFontTextView(android.content.Context p0) {
        super(p0);
    }

    public DtIconFontTextView(android.content.Context p0, android.util.AttributeSet p1) {
        super(p0, p1);
    }
}
