/*
 * Request for an image, built only through of, which parses the path into a URI. Fade-in defaults
 * to on, and both placeholders stay null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

public final class ImageRequest {
    public final Uri uri;
    private final Integer placeholderResId;
    private final Bitmap placeholder = null;
    public boolean fadeIn;

    private ImageRequest(Uri uri) {
        this.uri = uri;
        this.placeholderResId = null;
        this.fadeIn = true;
    }

    public static ImageRequest of(String path) {
        // A null path fails here, before it reaches Uri.parse.
        if(path == null){
            throw new NullPointerException("Uri must not be null");
        }else{
            return new ImageRequest(Uri.parse(path));
        }
    }
}
