/*
 * Draws an icon-font text view whose corners can be rounded. When setCornerEnable(true) has been
 * called and the RoundCornerHelper reports corners, draw saves a layer sized to the view and lets
 * the superclass draw into it. It then paints each corner that has a nonzero radius with the
 * helper's paint and restores the layer. setCorner changes the radius through the helper, which
 * starts at Dimens.defaultCornerRadius.
 */
package com.alibaba.android.dingtalkim.topic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

import unnamed.Dimens;
import unnamed.RoundCornerHelper;
import unnamed.NullChecks;

public class TopicTextEmotionTextView extends IconFontTextView {

    /**
     * Off by default, so draw behaves like the superclass until setCornerEnable(true).
     */
    private boolean cornerEnabled = false;
    private final RoundCornerHelper cornerHelper = new RoundCornerHelper();

    public TopicTextEmotionTextView(Context context) {
        this(context, null);
    }

    public TopicTextEmotionTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicTextEmotionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerHelper.setRadius(Dimens.defaultCornerRadius);
    }

    public void setCornerEnable(boolean enabled) {
        cornerEnabled = enabled;
    }

    public void setCorner(int radius) {
        cornerHelper.setRadius(radius);
    }

    @Override
    public void draw(Canvas canvas) {
        // 开启圆角时先保存图层，绘制完成后再用路径盖住四个角
        if (cornerEnabled) {
            RoundCornerHelper helper = cornerHelper;
            // Boxed values are never null, so this branch and the restore below run under the same
            // canvas, enabled and hasCorner conditions, keeping saveLayer and restore paired.
            Integer width = Integer.valueOf(getWidth());
            Integer height = Integer.valueOf(getHeight());
            if (canvas != null && width != null && height != null && helper.enabled && helper.hasCorner()) {
                helper.width = width.intValue();
                helper.height = height.intValue();
                // The rectangle is allocated once, then reset in place to the current size on
                // later draws.
                if (helper.bounds == null) {
                    helper.bounds = new RectF(0.0f, 0.0f, (float) helper.width, (float) helper.height);
                } else {
                    RectF rectF = helper.bounds;
                    if (rectF == null) {
                        NullChecks.throwNpe();
                    }
                    rectF.set(0.0f, 0.0f, (float) helper.width, (float) helper.height);
                }
                canvas.saveLayer(helper.bounds, null);
            }
        }
        super.draw(canvas);
        if (cornerEnabled) {
            RoundCornerHelper helper = cornerHelper;
            // Each corner reuses the helper's single Path and resets it first, so shapes from the
            // previous corner do not accumulate.
            if (canvas != null && helper.enabled && helper.hasCorner()) {
                int rTL = helper.topLeftRadius;
                if (rTL > 0) {
                    Path path = helper.path;
                    path.reset();
                    // After reset the path starts at the origin. It runs to (r,0), arcs
                    // counterclockwise on the circle of diameter 2r to (0,r), then returns to
                    // (0,0). With r = 8 this fills the sliver between the corner and the arc from
                    // (8,0) to (0,8).
                    path.lineTo((float) rTL, 0.0f);
                    float diameter = ((float) 2) * ((float) rTL);
                    path.arcTo(0.0f, 0.0f, diameter, diameter, -90.0f, -90.0f, false);
                    path.lineTo(0.0f, 0.0f);
                    path.close();
                    canvas.drawPath(path, helper.paint);
                }
                int rTR = helper.topRightRadius;
                if (rTR > 0) {
                    Path path = helper.path;
                    path.reset();
                    path.moveTo(((float) helper.width) - ((float) rTR), 0.0f);
                    path.lineTo((float) helper.width, 0.0f);
                    path.lineTo((float) helper.width, (float) rTR);
                    float diameter = ((float) 2) * ((float) rTR);
                    // The arc starts at angle 0, the point (width, r) where the previous line
                    // ended, and sweeps back to (width - r, 0), closing the corner region.
                    path.arcTo(((float) helper.width) - diameter, 0.0f, ((float) helper.width), diameter, 0.0f, -90.0f, false);
                    path.close();
                    canvas.drawPath(path, helper.paint);
                }
                int rBR = helper.bottomRightRadius;
                if (rBR > 0) {
                    Path path = helper.path;
                    path.reset();
                    path.moveTo(((float) helper.width) - ((float) rBR), (float) helper.height);
                    path.lineTo((float) helper.width, (float) helper.height);
                    path.lineTo((float) helper.width, ((float) helper.height) - ((float) rBR));
                    float diameter = ((float) 2) * ((float) rBR);
                    // Starts at (width, height - r) and sweeps 90 degrees to (width - r, height).
                    // With width 100, height 40 and r 8 it traces from (100,32) to (92,40).
                    path.arcTo(((float) helper.width) - diameter, ((float) helper.height) - diameter, ((float) helper.width), (float) helper.height, 0.0f, 90.0f, false);
                    path.close();
                    canvas.drawPath(path, helper.paint);
                }
                int rBL = helper.bottomLeftRadius;
                if (rBL > 0) {
                    Path path = helper.path;
                    path.reset();
                    path.moveTo(0.0f, ((float) helper.height) - ((float) rBL));
                    path.lineTo(0.0f, (float) helper.height);
                    path.lineTo((float) rBL, (float) helper.height);
                    float diameter = ((float) 2) * ((float) rBL);
                    // Starts at (r, height), where the last line ended, and sweeps to (0, height -
                    // r), where the path began.
                    path.arcTo(0.0f, ((float) helper.height) - diameter, diameter, ((float) helper.height), 90.0f, 90.0f, false);
                    path.close();
                    canvas.drawPath(path, helper.paint);
                }
                // Pops the layer saved before super.draw, compositing the text with the painted
                // corners.
                canvas.restore();
            }
        }
    }
}
