/*
 * Horizontal badge built in code from an icon-font glyph and a text, both 10dp, with 4dp side
 * padding, plus an optional picture loaded from a media id. The glyph starts hidden and appears
 * once setIcon gives it one. The picture view is only made on the first non-empty media id and is
 * then reused.
 */
package com.alibaba.android.user.orgauth;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;

import unnamed.ActivityUtils;

/** A small rounded badge: an optional icon glyph and a word. */
public class RoundTagView extends LinearLayout {

    private final DtIconFontTextView iconView;
    private final TextView textView;
    private android.widget.ImageView imageView;

    public RoundTagView(Context context) {
        this(context, null);
    }

    public RoundTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = ActivityUtils.dp2px(context, 4f);
        setPadding(pad, 0, pad, 0);
        iconView = new DtIconFontTextView(context);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        // Hidden until setIcon runs, so an empty glyph takes no space.
        iconView.setVisibility(GONE);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        addView(iconView);
        addView(textView);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** An icon glyph before the word, in its colour. */
    public void setIcon(String iconText, int color) {
        iconView.setText(iconText);
        iconView.setTextColor(color);
        // Setting an icon always shows it; setIconVisible can hide it again without clearing the
        // glyph.
        iconView.setVisibility(VISIBLE);
    }

    public void setIconVisible(boolean visible) {
        iconView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** A picture (a media id) before the word; none for an empty id or one that is no picture address. */
    public void setIconMediaId(String mediaId) {
        // An empty id only hides the picture view; if that view was never made, it stays unmade.
        if (android.text.TextUtils.isEmpty(mediaId)) {
            if (imageView != null) {
                imageView.setVisibility(GONE);
            }
            return;
        }
        if (imageView == null) {
            imageView = new android.widget.ImageView(getContext());
            int size = ActivityUtils.dp2px(getContext(), 12f);
            // Index 0 puts the 12dp picture before both the glyph and the text.
            addView(imageView, 0, new LayoutParams(size, size));
        }
        try {
            // Any exception while turning the id into an address or handing it to the image loader
            // hides the picture instead of failing the view.
            String url = com.selrovel.protocol.media.MediaIdManager.transferToHttpUrl(mediaId);
            ((com.alibaba.doraemon.image.ImageMagician) com.alibaba.doraemon.Doraemon.getArtifact("IMAGE"))
                    .setImageDrawable(imageView, url, null);
            imageView.setVisibility(VISIBLE);
        } catch (Exception e) {
            imageView.setVisibility(GONE);
        }
    }
}
