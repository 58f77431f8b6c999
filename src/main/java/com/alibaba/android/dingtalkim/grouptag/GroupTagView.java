/*
 * An image view that can instead draw a text tag: the text in the tag color inside a rounded
 * outline drawn in a contrast color. setTagStyle stores the text and color, removes any drawable
 * and sizes the view. onMeasure then gives WRAP_CONTENT dimensions the text box size, and onDraw
 * paints the text and the outline over whatever the superclass drew. Setting a drawable wipes the
 * text state, so the view shows either an image or text, not both.
 */
package com.alibaba.android.dingtalkim.grouptag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ActivityUtils;
import unnamed.ColorUtils;
import unnamed.Dimens;

public class GroupTagView extends AppCompatImageView {

    private static final int textSize = Dimens.TEXT_SIZE;
    /**
     * Half of Dimens.STROKE_WIDTH; this value is the outline width and the extra room added in
     * onMeasure.
     */
    private static final float strokeWidth = Dimens.STROKE_WIDTH / 2f;
    /**
     * Passed to ColorUtils.contrastColor to pick the outline color from the tag color.
     */
    private static final int contrastThreshold = 0x7a;

    private final int paddingX = Dimens.PADDING;
    private final int paddingY = ActivityUtils.dipToPx(null, 3.0f);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reused on every measure and draw so no objects are allocated there.
     */
    private final Rect textBounds = new Rect();
    private final RectF backgroundRect = new RectF();

    private String text;
    private int textColor;
    private int strokeColor;

    /**
     * Baseline y for the text, computed in computeTextBounds and read in onDraw.
     */
    private int textBaseline;
    private int resId;

    public GroupTagView(Context context) {
        this(context, null);
    }

    public GroupTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setTagStyle(String tagText, int tagColor) {
        // Empty text switches text drawing off, because onMeasure and onDraw return early on it;
        // the stored color is left as it was.
        if (TextUtils.isEmpty(tagText)) {
            this.text = tagText;
            requestLayout();
            invalidate();
            return;
        }
        // Nothing changes when the text and color are the same, so repeated binds cost nothing.
        if (TextUtils.equals(tagText, this.text) && this.textColor == tagColor) {
            return;
        }
        this.text = tagText;
        this.textColor = tagColor;
        strokeColor = ColorUtils.contrastColor(tagColor, contrastThreshold);

        if (getDrawable() != null) {
            // The superclass method is called directly, because this class's override would reset
            // text to "" and undo the call.
            super.setImageDrawable(null);
        } else {
            int originalWidth = getWidth();
            int originalHeight = getHeight();

            computeTextBounds();

            int newWidth = (int) backgroundRect.width();
            int newHeight = (int) backgroundRect.height();

            // A relayout is requested only when the text box size differs from the current size; a
            // redraw is always requested.
            if (originalWidth != newWidth || originalHeight != newHeight) {
                requestLayout();
            }
            invalidate();
        }
    }

    private void computeTextBounds() {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), textBounds);

        // The box is the text width plus paddingX on each side, and |ascent| plus paddingY above
        // and below.
        float textWidth = paint.measureText(text);
        backgroundRect.right = textWidth + paddingX * 2;

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = (float) Math.abs(fontMetrics.ascent);
        backgroundRect.bottom = textHeight + paddingY * 2;

        // left and top become offset, and right and bottom then become size minus 2·offset,
        // because width() is taken after left moves. For a 52×20 box with offset 0.5 this gives
        // (0.5, 0.5, 51, 19).
        float offset = strokeWidth / 2f;
        backgroundRect.left = offset;
        backgroundRect.top = offset;
        backgroundRect.right = backgroundRect.width() - offset;
        backgroundRect.bottom = backgroundRect.height() - offset;

        // Centers the font box vertically. For height 20, top -10 and bottom 3: 10 + 6.5 - 3 =
        // 13.5, stored as 13.
        textBaseline = (int) (backgroundRect.height() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Any drawable, null included, leaves text mode and clears resId.
        text = "";
        textColor = 0;
        resId = 0;
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (TextUtils.isEmpty(text)) {
            return;
        }

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // Recomputed here too, because when setTagStyle removed a drawable it did not compute the
        // bounds.
        computeTextBounds();

        int w = (int) (backgroundRect.width() + strokeWidth);
        int h = (int) (backgroundRect.height() + strokeWidth);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        // Only dimensions that are WRAP_CONTENT get the text box size plus strokeWidth. Fixed
        // sizes, or missing layout params, keep the superclass measurement.
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(w, h);
        } else if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(w, height);
        } else if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(width, h);
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Assigned after the super call, since the setImageDrawable override above zeroes resId.
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The text is drawn first with a fill style; the rounded outline in strokeColor goes on
        // top, with Dimens.PADDING as its corner radius.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        canvas.drawText(text, paddingX, textBaseline, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(backgroundRect, Dimens.PADDING, Dimens.PADDING, paint);
    }
}
