/*
 * Decodes tiles of a large image for the scaling view. init opens the image as a stream from a
 * local file or the image cache, reads its EXIF orientation, rewinds, builds the region decoder
 * and returns the full size. decodeRegion and recycle share a lock so a tile is not decoded while
 * the bitmap is being recycled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder;

import java.io.InputStream;

public class ImageRegionDecoderImpl implements ImageRegionDecoder{
    private RegionDecoderWrapper regionDecoder;
    /**
     * This is set by init and reset to 0 by recycle.
     */
    private int orientation;
    private final Object lock = new Object();

    public ImageRegionDecoderImpl() {
    }

    public Point init(Context context, Uri uri) throws Exception {
        String key = uri.toString();
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("The param uri is invalid.");
        } else {
            Object isAvailable;
            if(FileUtil.isLocalFile(key)) {
                isAvailable = ImageUtils.h(key);
            } else {
                ImageMagician magician = (ImageMagician)Doraemon.getArtifact("IMAGE");
                isAvailable = magician.getImageCache(key);
            }

            // A missing file or cache entry fails here instead of producing an empty decoder.
            if (isAvailable == null) {
                throw new IllegalArgumentException("The ImageInputStream doesn\'t exist for the key " + key);
            } else {
                ((InputStream)isAvailable).mark(((InputStream)isAvailable).available());
                this.orientation = ExifUtils.getOrientation((InputStream)isAvailable, ((InputStream)isAvailable).available());
                ((InputStream)isAvailable).reset();
                this.regionDecoder = RegionDecoderWrapper.of((InputStream)isAvailable);
                // Width and height come from the wrapper's bitmap and ignore the orientation.
                return new Point(this.regionDecoder.bitmap.getWidth(), this.regionDecoder.bitmap.getHeight());
            }
        }
    }

    public Bitmap decodeRegion(Rect rect, int sampleSize) {
        synchronized(this.lock) {
            if (this.regionDecoder != null) {
                Bitmap bitmap = null;
                RegionDecoderWrapper regionDecoder = this.regionDecoder;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                // A recycled bitmap yields null instead of a tile.
                if(!regionDecoder.bitmap.isRecycled()) {
                    bitmap = regionDecoder.decodeRegion(rect, options);
                }

                return bitmap;
            } else {
                return null;
            }
        }
    }

    public boolean isReady() {
        // This becomes false after recycle, because the wrapper stays but its bitmap is recycled.
        return this.regionDecoder != null && !this.regionDecoder.bitmap.isRecycled();
    }

    /**
     * Unlike decodeRegion, this has no null check, so it must follow a successful init.
     */
    public void recycle() {
        synchronized(this.lock) {
            this.orientation = 0;
            this.regionDecoder.bitmap.recycle();
        }
    }

    /**
     * This runs outside the lock and does nothing before init.
     */
    public void releaseBitmap(Bitmap bitmap) {
        if (this.regionDecoder != null) {
            RegionDecoderWrapper.release(bitmap);
        }

    }

    @Override
    public int orientation() {
        return orientation;
    }
}
