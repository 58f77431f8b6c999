/*
 * Pairs an RGBA GL texture framebuffer with a texture matrix converted from an identity Matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.opengl.GLES30;

import org.webrtc.mozi.GlTextureFrameBuffer;
import org.webrtc.mozi.RendererCommon;

public final class TextureHolder {
    public final GlTextureFrameBuffer textureBuffer = new GlTextureFrameBuffer(GLES30.GL_RGBA);
    public final float[] textureMatrix = RendererCommon.convertMatrixFromAndroidGraphicsMatrix(new Matrix());
}
