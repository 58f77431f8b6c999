/*
 * One rounded rectangle fills the whole bitmap. Null or empty text leaves only that shape. Text
 * that is too wide is not shrunk, so the bitmap's edges cut it off.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** Text avatars: the text in white, centred on a rounded square of a colour. */
public final class TextAvatarGenerator {

    private TextAvatarGenerator() {
    }

    /** Null when the size is not positive. */
    public static Bitmap createBitmap(int width, int height, String text, float cornerRadius, int color, float textSize) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        if (text != null && !text.isEmpty()) {
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // The baseline puts the glyphs' vertical middle at the centre. Ascent is negative, so
            // height 100, ascent -30 and descent 10 give 50 - (-20)/2 = 60.
            canvas.drawText(text, width / 2f, height / 2f - (metrics.ascent + metrics.descent) / 2f, paint);
        }
        return bitmap;
    }
}
