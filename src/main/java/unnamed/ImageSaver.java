/*
 * Stores a bitmap in the shared gallery through MediaStore. It inserts a row named conf_<millis>
 * with a PNG or JPEG mime type, writes the compressed bitmap into that row's stream and passes the
 * Uri to the callback. Each failure also goes to the callback, and once the row exists it is
 * deleted first, so no empty gallery entry is left.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.android.mozisdk.utils.DDCallback;

import java.io.IOException;
import java.io.OutputStream;

/** Saves a picture into the phone's gallery; the callback gets its Uri. */
public final class ImageSaver {

    private ImageSaver() {
    }

    /**
     * The callback is used without a null check, so callers must pass one.
     */
    public static void saveImage(Context context, Bitmap bitmap, Bitmap.CompressFormat format, DDCallback<Object> callback) {
        if (context == null || bitmap == null) {
            callback.onFail(ErrorInfo2.of("no picture to save"));
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        boolean png = format == Bitmap.CompressFormat.PNG;
        // For PNG this gives a name like conf_<millis>.png; any other format gets .jpg.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "conf_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            callback.onFail(ErrorInfo2.of("gallery refused the picture"));
            return;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // A null stream or a false result from compress means nothing usable was written;
            // quality 100 has no effect on PNG, which is lossless.
            if (out == null || !bitmap.compress(format, 100, out)) {
                resolver.delete(uri, null, null);
                callback.onFail(ErrorInfo2.of("picture not written"));
                return;
            }
        } catch (IOException e) {
            resolver.delete(uri, null, null);
            callback.onFail(ErrorInfo2.of(e.getMessage()));
            return;
        }
        callback.onSuccess(uri);
    }
}
