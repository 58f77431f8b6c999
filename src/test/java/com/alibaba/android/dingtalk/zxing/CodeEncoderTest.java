/*
 * Checks code image output in two ways: it shows a QR share dialog in a Robolectric activity and
 * waits for its image, then calls CodeEncoder directly. The dialog check needs the main looper
 * idled after show, and a polling loop allows for the bitmap arriving later. The direct calls
 * cover QR size and colours, the whole-module width of a Code 128 barcode, and a null result for
 * an unset size or empty content.
 */
package com.alibaba.android.dingtalk.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.teleconf.mozi.v3.dialog.TeleVideoConfQRCodeShareDialogFragment;

import com.google.zxing.oned.Code128Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ResourceIds3;

/** QR codes at the asked size, black on white; barcodes cut to whole modules; nothing for bad input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodeEncoderTest {

    @Test
    public void codesAreDrawnAtTheirSizeOrNotAtAll() throws InterruptedException {
        // the meeting's QR share dialog encodes its link at the image view's size
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TeleVideoConfQRCodeShareDialogFragment dialog = new TeleVideoConfQRCodeShareDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_share_info", new TeleVideoConfQRCodeShareDialogFragment.ShareInfoData(
                "https://meet.example/j/1", 0L, 0L, "123", "Weekly", false));
        // The dialog reads its share info from these arguments, so they must be set before show.
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "qr");
        // show only queues a fragment transaction; idling the main looper commits it, so the child
        // fragment and its views exist for the lookups below.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog hosts its content in a child fragment, taken here as the first one
        // registered.
        Fragment content = dialog.getChildFragmentManager().getFragments().get(0);
        ImageView image = content.requireView().findViewById(ResourceIds3.IdResources.conf_qrcode_image);
        // Up to 100 rounds of 20 ms, about two seconds, give the image time to appear, and each
        // round idles the looper so posted results are delivered; if it never appears, the
        // assertNotNull below fails.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Equal widths show the code was drawn at the image view's layout width rather than at a
        // fixed size.
        assertEquals(image.getLayoutParams().width, qr.getWidth());
        assertTrue(qr.getWidth() > 0);

        // A new QrOptions has no size, and with that createQrCode returns null instead of drawing.
        CodeEncoder.QrOptions options = new CodeEncoder.QrOptions();
        assertNull(CodeEncoder.createQrCode("hi", options));
        options.size = 200;
        qr = CodeEncoder.createQrCode("hi", options);
        assertEquals(200, qr.getWidth());
        assertEquals(200, qr.getHeight());
        // Walks the diagonal from the top-left corner, requiring every pixel before the first
        // black one to be pure white; with size 200 the first black must come before 50.
        int firstBlack = 0;
        while (qr.getPixel(firstBlack, firstBlack) != 0xFF000000) {
            assertEquals(0xFFFFFFFF, qr.getPixel(firstBlack, firstBlack));
            firstBlack++;
        }
        // the finder pattern's corner sits in the top-left quarter
        assertEquals(true, firstBlack < 50);

        // Code128Writer.encode returns one boolean per module, so its length is the module count
        // for "123".
        int modules = new Code128Writer().encode("123").length;
        Bitmap barcode = CodeEncoder.createBarcode("123", 500, 80);
        // The width is cut down to a whole multiple of the module count: with m modules, for
        // example m = 70, 500 % 70 = 10 and the bitmap would be 490 wide.
        assertEquals(500 - 500 % modules, barcode.getWidth());
        assertEquals(80, barcode.getHeight());
        // Empty content gives null rather than a bitmap.
        assertNull(CodeEncoder.createBarcode("", 500, 80));
    }
}
