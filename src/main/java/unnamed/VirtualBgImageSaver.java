package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/** Saves a picture from the album as a background, scaled down so its longer side is at most 1920 pixels. */
public final class VirtualBgImageSaver {

    private static final int MAX_SIDE = 1920;

    private VirtualBgImageSaver() {
    }

    /** The file name's extension, without the dot; empty when there is none. */
    public static String getExtName(String path) {
        int slash = path == null ? -1 : path.lastIndexOf('/');
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1) : "";
    }

    /** Writes the picture to savePath and answers that path. */
    public static String saveWithSampling(String imagePath, String savePath, Context context) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            throw new IOException("can't read " + imagePath);
        }
        try (FileOutputStream out = new FileOutputStream(savePath)) {
            bitmap.compress("png".equalsIgnoreCase(getExtName(savePath)) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            bitmap.recycle();
        }
        return savePath;
    }
}
