/*
 * Static bitmap helpers for preparing video images: rotation and centered aspect cropping,
 * bounds-only size reads and decode sample-size choice, conversion into a letterboxed planar YUV
 * 4:2:0 buffer, and drawing a square watermark tile. The methods share no state; bitmapToYuv420
 * keeps its working arrays in caller-owned holders so repeated calls can reuse them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;

import owt.base.log.OwtLog;
import owt.base.utils.ObjectHolder;

/**
 * Bitmap compression general util.
 */
public final class BitmapUtils {

  /**
   * Image rotate.
   */
  public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
    Matrix matrix = new Matrix();
    // Rotation is in degrees and is applied over the whole bitmap with filtering on.
    matrix.postRotate(rotation);
    return com.alibaba.wireless.security.aopsdk.replace.android.graphics.Bitmap.createBitmap(
        bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  /**
   * Compute image size
   */
  public static Point getImageSize(String pathName) {
    Point point = new Point();
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Only the header is read: BitmapFactory fills outWidth and outHeight without allocating
    // pixels.
    options.inJustDecodeBounds = true;
    com.alibaba.wireless.security.aopsdk.replace.android.graphics.BitmapFactory.decodeFile(pathName, options);
    point.x = options.outWidth;
    point.y = options.outHeight;
    return point;
  }

  /**
   * Crop bitmap center to fit dest size.
   */
  public static Bitmap centerCrop(Bitmap src, float shareScreenWidth, float shareScreenHeight) {
    // Takes the largest centered rectangle of src that has the target's aspect ratio; only the
    // ratio of the two target sizes matters, not their magnitude.
    float bgWidth = src.getWidth();
    float bgHeight = src.getHeight();

    float cutWidth;
    float cutHeight;

    //crop
    float dx = 0;
    float dy = 0;
    if (shareScreenWidth > shareScreenHeight) {
      // Landscape target: keep the full source width if the source is tall enough, otherwise keep
      // the full height and narrow the width.
      float scale = shareScreenWidth / shareScreenHeight;
      cutHeight = bgWidth / scale;
      if (bgHeight > cutHeight) {
        cutWidth = bgWidth;
        dx = (bgWidth - cutWidth) / 2;
        dy = (bgHeight - cutHeight) / 2;
      } else {
        cutWidth = bgHeight * scale;
        cutHeight = bgHeight;
        dx = (bgWidth - cutWidth) / 2;
      }

    } else if (shareScreenWidth < shareScreenHeight) {
      // Portrait mirrors this. Example: a 1920x1080 source and a 720x1280 target give a ratio of
      // 1.78 and cutWidth 1080/1.78 = 607.5, which fits, so x = (1920 - 607.5)/2 = 656 and width
      // 607 after truncation.
      float scale = shareScreenHeight / shareScreenWidth;
      cutWidth = bgHeight / scale;
      if (bgWidth > cutWidth) {
        cutHeight = bgHeight;
        dy = (bgHeight - cutHeight) / 2;
        dx = (bgWidth - cutWidth) / 2;
      } else {
        cutHeight = bgWidth * scale;
        cutWidth = bgWidth;
        dy = (bgHeight - cutHeight) / 2;
      }
    } else {
      if (bgWidth > bgHeight) {
        cutWidth = bgHeight;
        cutHeight = bgHeight;
        dx = (bgWidth - cutWidth) / 2;
      } else {
        cutWidth = bgWidth;
        cutHeight = bgWidth;
        dy = (bgHeight - cutHeight) / 2;
      }
    }
    int x = (int) dx;
    int y = (int) dy;
    int width = (int) cutWidth;
    int height = (int) cutHeight;
    try {
      return com.alibaba.wireless.security.aopsdk.replace.android.graphics.Bitmap.createBitmap(
          src, x, y, width, height, null, false);
    } catch (Exception e) {
      OwtLog.e("BitmapUtil", e.toString());
      return src;
    }
  }
  /**
   * Convert Bitmap to byte array, Bitmap will be scaled to dest size.
   */
  public static byte[] bitmapToYuv420(
          Bitmap bitmap, int width, int height,
          ObjectHolder<Object> pixelArray, ObjectHolder<Object> yuvArray) {
    // Fit-inside scale: 1280x720 into 640x480 gives min(0.5, 0.667) = 0.5, a 640x360 image.
    float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
    Bitmap src = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Bitmap.createScaledBitmap(
        bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
    // Arrays are reallocated only when the needed length changes; the returned array is the one
    // held in yuvArray, so the next call overwrites it.
    if (pixelArray.value == null
        || ((int[]) pixelArray.value).length != src.getWidth() * src.getHeight()) {
      pixelArray.value = new int[src.getWidth() * src.getHeight()];
    }
    int[] argb = (int[]) pixelArray.value;
    src.getPixels(argb, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
    if (yuvArray.value == null || ((byte[]) yuvArray.value).length != width * height * 3 / 2) {
      yuvArray.value = new byte[width * height * 3 / 2];
    }
    byte[] yuv = (byte[]) yuvArray.value;
    int R, G, B, Y, U, V;

    // Leftover space is centered, with any odd remainder going right or bottom; in the example
    // dHeight = 120 gives 60 black rows above and 60 below. left and top mark the exclusive end of
    // the image, right and bottom the end of the whole frame.
    int dWidth = width - src.getWidth();
    int dHeight = height - src.getHeight();
    int paddingLeft = dWidth > 0 ? dWidth / 2 : 0;
    int paddingRight = dWidth > 0 ? dWidth - paddingLeft : 0;
    int paddingTop = dHeight > 0 ? dHeight / 2 : 0;
    int paddingBottom = dHeight > 0 ? dHeight - paddingTop : 0;
    int srcWidth = src.getWidth();
    int srcHeight = src.getHeight();
    int left = paddingLeft + srcWidth;
    int right = paddingRight + left;
    int top = paddingTop + srcHeight;
    int bottom = paddingBottom + top;

    int yIndex = 0;
    int argbIndex = 0;
    // The U plane starts right after the Y plane, and V starts a quarter plane later, at 5/4 of
    // the Y size.
    int uIndex = right * bottom;
    int vIndex = uIndex * 5 / 4;
    for (int row = 0; row < bottom; ++row) {
      for (int column = 0; column < right; ++column) {
        // argbIndex advances only inside the image, so it walks the row-major pixels of src in
        // step with the padded frame.
        if (column < paddingLeft || column >= left || row < paddingTop || row >= top) {
          R = 0;
          G = 0;
          B = 0;
        } else {
          R = (argb[argbIndex] & 0xff0000) >> 16;
          G = (argb[argbIndex] & 0xff00) >> 8;
          B = (argb[argbIndex] & 0xff) >> 0;
          ++argbIndex;
        }

        // Integer BT.601 studio-range formula; black padding becomes Y = 16 and U = V = 128, and
        // results are clamped to 0..255 before narrowing to bytes.
        Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
        U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
        V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

        yuv[yIndex] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
        // One chroma sample per 2x2 block, taken on even rows at even yIndex.
        if (row % 2 == 0 && yIndex % 2 == 0) {
          yuv[vIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
          yuv[uIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
        }
        ++yIndex;
      }
    }
    // Only the scaled copy is recycled, never the caller's bitmap.
    if (src != bitmap) {
      src.recycle();
    }
    return yuv;
  }

  /**
   * Calculate the decode sample size from a target side length and a max number of pixels.
   */
  public static int calculateInSampleSize(BitmapFactory.Options options, int targetPerSide,
                                          int maxNumOfPixels) {
    double w = options.outWidth;
    double h = options.outHeight;
    int widthPerSide;
    // -1 means no limit. widthPerSide is the per-side shrink that keeps the pixel count under
    // maxNumOfPixels; minSideLength is the shrink that still leaves the shorter side at least
    // targetPerSide. With a target, the larger of the two is used; without one, widthPerSide is
    // used.
    if (maxNumOfPixels == -1) {
      widthPerSide = 1;
    } else {
      widthPerSide = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
    }

    int minSideLength;
    if (targetPerSide == -1) {
      minSideLength = 128;
    } else {
      minSideLength = (int) Math.min(Math.floor(w / targetPerSide), Math.floor(h / targetPerSide));
    }
    int roundedSize;
    if (minSideLength < widthPerSide) {
      roundedSize = widthPerSide;
    } else {
      if (maxNumOfPixels == -1 && targetPerSide == -1) {
        roundedSize = 1;
      } else if (targetPerSide == -1) {
        roundedSize = widthPerSide;
      } else {
        roundedSize = minSideLength;
      }
    }

    int inSampleSize;
    // Values up to 8 round up to a power of two, larger ones up to a multiple of 8. Example:
    // 4000x3000 with target 500 and no cap gives min(8, 6) = 6, which becomes 8; a cap of
    // 1,000,000 with no target gives ceil(sqrt(12)) = 4, which stays 4; 10 would become 16.
    if (roundedSize <= 8) {
      inSampleSize = 1;
      while (inSampleSize < roundedSize) {
        inSampleSize <<= 1;
      }
    } else {
      inSampleSize = (roundedSize + 7) / 8 * 8;
    }

    return inSampleSize;
  }

  /** One tile of the contact watermark: the user's name and the end of the uid in the colour. */
  public static Bitmap createWaterMarkBitmap(android.content.Context context,
      com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject profile, long uid, int color) {
    com.alibaba.android.dingtalkbase.widgets.WaterDrawable mark = new com.alibaba.android.dingtalkbase.widgets.WaterDrawable(context);
    mark.enabled = true;
    mark.uid = uid;
    mark.textColor = color;
    mark.setUserProfile(profile);
    // Square tile of 200 times the display density, e.g. 600x600 at density 3; bounds cover the
    // whole bitmap before the drawable draws into it.
    int side = (int) (200 * context.getResources().getDisplayMetrics().density);
    Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
    mark.setBounds(0, 0, side, side);
    mark.draw(new android.graphics.Canvas(bitmap));
    return bitmap;
  }
}
