// Stand-in for the GL texture helpers of the camera effects (a renderer): texture ids are handed
// out and taken back, no pixels reach a GPU.
package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public final class GlTextureUtils {
    public static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    public static final float[] DEFAULT_TEXTURE_MATRIX = IDENTITY;

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private GlTextureUtils() {
    }

    /** The texture holding the pixels: the given one, or a new one when it is -1. */
    public static int loadTexture(ByteBuffer pixels, int width, int height, int textureId) {
        return textureId != -1 ? textureId : NEXT_ID.getAndIncrement();
    }

    public static int uploadToTexture(ByteBuffer pixels, int width, int height, int textureId) {
        return loadTexture(pixels, width, height, textureId);
    }

    public static void deleteTextures(int[] ids) {
    }
}
