/*
 * Memoises the background cropped to a frame size and rotated, with one slot per quarter turn.
 * Changing the source bitmap object or the crop size clears every slot.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Helper cache that crops and rotates bitmap for virtual background effect.
 */
public final class RotatedBitmapCache {
  private Bitmap[] cache;
  private Bitmap source;
  private int cachedWidth;
  private int cachedHeight;

  public RotatedBitmapCache() {
    cache = new Bitmap[4];
  }

  public final Bitmap getRotated(Bitmap bitmap, int rotation, int cropWidth, int cropHeight) {
    if (source != bitmap || cachedWidth != cropWidth || cachedHeight != cropHeight) {
      for (int index = 0; index < cache.length; index++) {
        cache[index] = null;
      }
      this.source = bitmap;
      this.cachedWidth = cropWidth;
      this.cachedHeight = cropHeight;
    }

    int index = rotation % 360 / 90;
    if (cache[index] != null) {
      return cache[index];
    }

    Bitmap target;
    // Index is the quarter turn, e.g. 270 gives 3; for 90 and 270 the crop uses swapped dimensions
    // so the rotated result has cropWidth x cropHeight proportions.
    if (index == 1 || index == 3) {
      target = BitmapUtils.centerCrop(bitmap, cropHeight, cropWidth);
    } else {
      target = BitmapUtils.centerCrop(bitmap, cropWidth, cropHeight);
    }
    Bitmap rotatedBitmap = BitmapUtils.rotateBitmap(target, rotation);

    cache[index] = rotatedBitmap;
    return cache[index];
  }
}
