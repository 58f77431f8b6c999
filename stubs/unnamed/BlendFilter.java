// Stand-in for the GL filter that blends the camera texture with a background through a person
// mask (a renderer): it keeps its background and hands out an output texture; nothing is drawn.
package unnamed;

import android.graphics.Bitmap;

public final class BlendFilter {
    public float[] textureMatrix = GlTextureUtils.IDENTITY;
    public float[] transformMatrix = GlTextureUtils.IDENTITY;
    public int outputTextureId = -1;
    public int outputTexture = -1;
    private Bitmap background;

    public void setBackground(Bitmap background) {
        this.background = background;
    }

    /** The blended texture, or -1 without a background. */
    public int draw(int maskTextureId, int width, int height, float[] textureMatrix, float[] maskMatrix) {
        if (background == null || maskTextureId == -1) {
            return -1;
        }
        if (outputTextureId == -1) {
            outputTextureId = GlTextureUtils.loadTexture(null, width, height, -1);
            outputTexture = outputTextureId;
        }
        return outputTextureId;
    }

    /** Forgets the last blended texture. */
    public void clearFrame() {
        outputTextureId = -1;
        outputTexture = -1;
    }

    public void release() {
        clearFrame();
        background = null;
    }
}
