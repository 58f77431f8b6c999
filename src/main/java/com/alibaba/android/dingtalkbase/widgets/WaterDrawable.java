/*
 * draw fills the background first. When enabled, it then tiles markText in a grid rotated about
 * the centre of the bounds. The grid reaches a full width and height past each edge, so the
 * slanted rows still cover the corners. setScrollY shifts the rows vertically within one row step,
 * and setAlpha scales the text colour's own alpha.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

/**
 * A watermark background: the user's name and the last digits of the uid, written slanted and
 * repeated over bgColor in textColor. It moves with the content by setScrollY. Nothing but the
 * background is drawn while not enabled.
 */
public class WaterDrawable extends Drawable {
    private static final float ROTATE_DEGREES = -20f;

    public boolean enabled;
    public long uid;
    public int textColor = 0x1A000000;
    public int bgColor = 0xFFFFFFFF;
    private String name;
    private int scrollY;
    private int alpha = 255;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen density, used to convert the text size and grid spacing from dp to pixels.
     */
    private final float density;

    public WaterDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * density);
    }

    /** The user whose name the mark shows (the nick when there is one). */
    public WaterDrawable setUserProfile(UserProfileExtensionObject profile) {
        // A profile with an empty nick falls back to its alias; a null profile leaves only the uid
        // in the mark.
        name = profile == null ? null : (!TextUtils.isEmpty(profile.nick) ? profile.nick : profile.alias);
        invalidateSelf();
        return this;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
        invalidateSelf();
    }

    private String markText() {
        String id = String.valueOf(uid);
        // E.g. uid 1234567 gives 4567, and with the name Ann the mark is "Ann 4567"; uid 42 stays
        // 42.
        if (id.length() > 4) {
            id = id.substring(id.length() - 4);
        }
        return TextUtils.isEmpty(name) ? id : name + " " + id;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The background is painted before the clip and is unaffected by setAlpha and the colour
        // filter, which act only on the paint.
        canvas.drawColor(bgColor);
        if (!enabled) {
            return;
        }
        paint.setColor(textColor);
        // This must follow setColor, which resets the paint's alpha. E.g. text alpha 0x1A (26) at
        // drawable alpha 128 gives 26 * 128 / 255 = 13.
        paint.setAlpha((textColor >>> 24) * alpha / 255);
        String text = markText();
        float stepX = paint.measureText(text) + 60 * density;
        float stepY = 100 * density;
        canvas.save();
        canvas.clipRect(bounds);
        canvas.rotate(ROTATE_DEGREES, bounds.exactCenterX(), bounds.exactCenterY());
        // E.g. density 2 gives stepY 200; scrollY 450 then gives an offset of -50. The rows move
        // up with the scroll, and the pattern repeats every 200 px.
        float offset = -(scrollY % stepY);
        for (float y = bounds.top - bounds.height() + offset; y < bounds.bottom + bounds.height(); y += stepY) {
            for (float x = bounds.left - bounds.width(); x < bounds.right + bounds.width(); x += stepX) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
