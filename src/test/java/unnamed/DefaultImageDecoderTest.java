/*
 * Encodes a solid-colour 7 by 5 bitmap as PNG, registers those bytes as the content of a content
 * uri in Robolectric's content resolver, decodes the uri with DefaultImageDecoder, and checks the
 * size, the config and one pixel. Native graphics mode makes compress and decode work on real
 * pixel data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The large-image viewer's decoder reads a content uri's image whole, in full colour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefaultImageDecoderTest {

    @Test
    public void decodesContentUri() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap source = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        // Every pixel gets one opaque colour, so any pixel can be checked; PNG is lossless, so the
        // colour comes back exact.
        source.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/picture/1");
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        Bitmap decoded = new DefaultImageDecoder().decode(context, uri);

        assertEquals(7, decoded.getWidth());
        assertEquals(5, decoded.getHeight());
        assertEquals(Bitmap.Config.ARGB_8888, decoded.getConfig());
        // The pixel at (3, 2) is the centre of the 7 by 5 image; a matching size, config and
        // colour show the image was decoded whole, without downsampling.
        assertEquals(0xFF3366CC, decoded.getPixel(3, 2));
    }
}
