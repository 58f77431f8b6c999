package com.alibaba.android.mozisdk.mozi.client.render.frame.drawer;

import android.graphics.RectF;

/**
 * Draws textures with rounded corners. The media engine here makes no GL context, so it keeps the
 * corner radii and the last draw request without drawing.
 */
public class FrameGlDrawer {

    private RectF roundRadius;
    private int lastTextureId;
    private boolean released;

    /** Sets the corner radii (left, top, right, bottom) for the frame size. */
    public void a(RectF radius, int width, int height) {
        this.roundRadius = radius;
    }

    /** Draws the texture into the viewport. */
    public void a(int textureId, int viewportX, int viewportY, int viewportWidth, int viewportHeight, boolean flip) {
        if (!released) {
            this.lastTextureId = textureId;
        }
    }

    public void release() {
        released = true;
    }

    /** Draws the texture, through its texture matrix, into the viewport. */
    public void drawTexture(int textureId, float[] texMatrix, int viewportX, int viewportY, int viewportWidth,
                            int viewportHeight, boolean toLimit) {
        a(textureId, viewportX, viewportY, viewportWidth, viewportHeight, toLimit);
    }
}
