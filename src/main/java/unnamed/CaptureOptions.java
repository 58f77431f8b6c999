package unnamed;

import android.graphics.Bitmap;

/** What a snapshot capture makes: its local id, size in pixels, capture type, encoding and quality. */
public class CaptureOptions {
    public int id;
    public int width;
    public int height;
    public int type;
    public int quality;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
}
