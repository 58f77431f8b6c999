/*
 * Renders strings as Android bitmaps using ZXing. createQrCode draws a QR code with the colors,
 * margin, charset and error-correction level taken from QrOptions. createBarcode draws a
 * black-on-white Code 128 barcode. Both return null instead of throwing when the input is rejected
 * or encoding fails.
 */
package com.alibaba.android.dingtalk.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public final class CodeEncoder {

    /**
     * Mirrors ZXing's four error-correction levels, so callers can pick one without using ZXing
     * types.
     */
    public enum CorrectLevel {
        L(ErrorCorrectionLevel.L), M(ErrorCorrectionLevel.M), Q(ErrorCorrectionLevel.Q), H(ErrorCorrectionLevel.H);

        public final ErrorCorrectionLevel level;

        CorrectLevel(ErrorCorrectionLevel level){
            this.level = level;
        }
    }

    public final static class QrOptions {
        public CorrectLevel correctLevel = CorrectLevel.L;
        public int          size;
        public int          margin;
        public String       charset;
        public int          foregroundColor;
        public int          backgroundColor;

        /**
         * Size stays 0 by default, so createQrCode returns null until the caller sets a positive
         * size. The colors default to opaque ARGB black on white.
         */
        public QrOptions(){
            size = 0;
            margin = 0;
            charset = "utf-8";
            foregroundColor = 0xFF000000;
            backgroundColor = 0xFFFFFFFF;
        }
    }

    public static Bitmap createQrCode(String content, QrOptions option) {
        if (option == null || option.size <= 0) {
            return null;
        }
        // These hints pass the charset, the correction level and the quiet-zone margin, counted in
        // modules, to the writer.
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, option.charset);
        hints.put(EncodeHintType.ERROR_CORRECTION, option.correctLevel.level);
        hints.put(EncodeHintType.MARGIN, option.margin);
        QRCodeWriter qrCodeWriter;
        try {
            // Catching Throwable also covers errors at runtime. The writer then falls back to the
            // default constructor.
            qrCodeWriter = new QRCodeWriter();
        } catch (Throwable t) {
            t.printStackTrace();
            qrCodeWriter = new QRCodeWriter();
        }
        BitMatrix m;
        try {
            // Any encoding failure, such as content too long for the chosen level, yields null.
            m = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, option.size, option.size, hints);

        } catch (Exception e) {
            return null;
        }
        int w = m.getWidth();
        Bitmap map = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        int numPixels = w * w;
        // Walks the matrix row by row in a single loop; for example, with w = 300, index 301 maps
        // to column 1, row 1.
        for (int index = 0; index < numPixels; index++) {
            int i = index % w;// w是宽度值
            int j = index / w;
            if (m.get(i, j)) {
                map.setPixel(i, j, option.foregroundColor);
            } else {
                map.setPixel(i, j, option.backgroundColor);
            }
        }
        // The output side is the larger of the matrix width and the requested size; matrix 330
        // with size 300 gives 330, and matrix 300 with size 300 gives 300. The matrix bitmap is
        // then drawn scaled into that square and recycled.
        int bigSize=w>(option.size-0)?w+0:option.size;
        Bitmap overlapBitmap = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Bitmap.createBitmap(bigSize,bigSize, Bitmap.Config.ARGB_8888);
        Canvas canvas =new Canvas(overlapBitmap);
        Rect srcRect=new Rect(0, 0, w,w);
        Rect desRect = new Rect(0, 0, bigSize - 0, bigSize - 0);
        canvas.drawBitmap(map, srcRect, desRect, null);
        canvas.save();
        map.recycle();
        return overlapBitmap;
    }

    public static Bitmap createBarcode(String lastCode, int width, int height){
        if (TextUtils.isEmpty(lastCode) || width <= 0 || height <= 0) {
            return null;
        }
        try{
            Code128Writer cw = new Code128Writer();
            // Length of the bar pattern in modules, used as the smallest width that can hold the
            // code.
            int neededMinWidth = cw.encode(lastCode).length;
            width = Math.max(width, neededMinWidth);
            // Rounds width down to a whole multiple of the pattern length, so every module gets
            // the same number of pixels. Pattern 90 with width 400 gives 360, which is four pixels
            // per module; a width of 50 is first raised to 90.
            if (width % neededMinWidth != 0) {
                width -= width % neededMinWidth;
            }
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new MultiFormatWriter().encode(lastCode, BarcodeFormat.CODE_128, width, height, hints);
            // Fills one row-major pixel array, then copies it to the bitmap in a single setPixels
            // call.
            int[] pixels = new int[width * height];
            int y = 0;
            boolean imageBlack;
            while (y < height) {
                int offset_y = y * width;
                for (int x = 0; x < width; x++) {
                    imageBlack = matrix.get(x, y);
                    if (imageBlack) {
                        pixels[(offset_y + x)] = Color.BLACK;
                    } else {
                        pixels[(offset_y + x)] = Color.WHITE;
                    }
                }
                y++;
            }
            Bitmap bitmap = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
