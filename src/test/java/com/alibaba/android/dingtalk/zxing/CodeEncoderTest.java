package com.alibaba.android.dingtalk.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.oned.Code128Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** QR codes at the asked size, black on white; barcodes cut to whole modules; nothing for bad input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodeEncoderTest {

    @Test
    public void codesAreDrawnAtTheirSizeOrNotAtAll() {
        CodeEncoder.QrOptions options = new CodeEncoder.QrOptions();
        assertNull(CodeEncoder.createQrCode("hi", options));
        options.size = 200;
        Bitmap qr = CodeEncoder.createQrCode("hi", options);
        assertEquals(200, qr.getWidth());
        assertEquals(200, qr.getHeight());
        int firstBlack = 0;
        while (qr.getPixel(firstBlack, firstBlack) != 0xFF000000) {
            assertEquals(0xFFFFFFFF, qr.getPixel(firstBlack, firstBlack));
            firstBlack++;
        }
        // the finder pattern's corner sits in the top-left quarter
        assertEquals(true, firstBlack < 50);

        int modules = new Code128Writer().encode("123").length;
        Bitmap barcode = CodeEncoder.createBarcode("123", 500, 80);
        assertEquals(500 - 500 % modules, barcode.getWidth());
        assertEquals(80, barcode.getHeight());
        assertNull(CodeEncoder.createBarcode("", 500, 80));
    }
}
