/*
 * Decodes a whole bitmap from a URI for the scaling image view. The source is chosen by URI
 * prefix: app or package resources, bundled assets, the image artifact's cache or the content
 * resolver for non-file URIs that are not existing paths, and the file system otherwise. Every
 * branch shares one set of decode options.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.nativecode.Bitmaps;
import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class DefaultImageDecoder implements ImageDecoder {
    public DefaultImageDecoder() {
    }

    public Bitmap decode(Context context, Uri uri) throws Exception {
        String mUri = uri.toString();
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Bitmaps.a is the preferred pixel config. Where color space support is reported, sRGB
        // output is also requested.
        o.inPreferredConfig = Bitmaps.a;
        if(ColorSpaceSupport.isSupported()) {
            o.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
        }

        Bitmap bitmap = null;
        // This is fetched on every call, but only the branch for non-file, non-path URIs reads it.
        ImageMagician artifact = (ImageMagician)Doraemon.getArtifact("IMAGE");
        if(mUri.startsWith("android.resource://")) {
            String packageName = uri.getAuthority();
            Resources res;
            // The app's own package uses the context's resources. Another package's resources come
            // from the package manager, which throws if that package is not installed.
            if(context.getPackageName().equals(packageName)) {
                res = context.getResources();
            } else {
                PackageManager pm = context.getPackageManager();
                res = pm.getResourcesForApplication(packageName);
            }

            // The id stays 0 when the path matches neither form below. For example,
            // pkg/drawable/icon is resolved by name, while pkg/123 is used directly as id 123.
            int id = 0;
            List segments = uri.getPathSegments();
            int size = segments.size();
            if(size == 2 && ((String)segments.get(0)).equals("drawable")) {
                String type = (String)segments.get(1);
                id = res.getIdentifier(type, "drawable", packageName);
            } else if(size == 1 && TextUtils.isDigitsOnly((CharSequence)segments.get(0))) {
                try {
                    id = Integer.parseInt((String)segments.get(0));
                } catch (NumberFormatException e) {
                    // A digits-only segment can still overflow int, and then the id stays 0.
                    ;
                }
            }

            bitmap = com.alibaba.wireless.security.aopsdk.replace.android.graphics.BitmapFactory.decodeResource(res, id, o);
        } else if(mUri.startsWith("file:///android_asset/")) {
            String key = mUri.substring(22);
            InputStream inputStream = context.getAssets().open(key);
            try {
                bitmap = com.alibaba.wireless.security.aopsdk.replace.android.graphics.BitmapFactory.decodeStream(inputStream, (Rect)null, o);
            } finally {
                // Closing in finally releases the asset stream even when decoding throws.
                inputStream.close();
            }
        } else if(!mUri.startsWith("file://") && !(new File(mUri)).exists()) {
            if(artifact.hasImageCache(mUri)) {
                InputStream inputStream = artifact.getImageCache(mUri);
                try {
                    bitmap = com.alibaba.wireless.security.aopsdk.replace.android.graphics.BitmapFactory.decodeStream(inputStream, (Rect)null, o);
                } finally {
                    if(inputStream != null) {
                        inputStream.close();
                    }
                }
            } else {
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                try {
                    bitmap = com.alibaba.wireless.security.aopsdk.replace.android.graphics.BitmapFactory.decodeStream(inputStream, (Rect)null, o);
                } finally {
                    if(inputStream != null) {
                        inputStream.close();
                    }
                }
            }
        } else if(mUri.startsWith("file://")) {
            bitmap = com.alibaba.wireless.security.aopsdk.replace.android.graphics.BitmapFactory.decodeFile(mUri.substring(7), o);
        } else {
            // Only strings that are existing file paths without a scheme reach this branch.
            bitmap = com.alibaba.wireless.security.aopsdk.replace.android.graphics.BitmapFactory.decodeFile(mUri, o);
        }

        return bitmap;
    }
}
