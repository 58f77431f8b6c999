/*
 * Shows an avatar by name and media id through the base view, and clips all that the base draws to
 * the largest circle centred in the view.
 */
package com.alibaba.android.avbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

/**
 * An avatar drawn in a circle.
 */
public class CircleAvatarImageView extends AvatarImageView {

    private final Path clip = new Path();
    private int textSize;

    public CircleAvatarImageView(Context context) {
        super(context);
    }

    public CircleAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String nick, String mediaId) {
        showAvatar(nick, mediaId);
    }

    /** Size (px) of the name initials shown while there is no picture. */
    public void setTextSize(int px) {
        textSize = px;
        invalidate();
    }

    public int getTextSize() {
        return textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw because the size may change; a 100x60 view clips to a circle of
        // radius 30 centred at (50, 30).
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip from reaching anything drawn on the canvas after this
        // view.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
