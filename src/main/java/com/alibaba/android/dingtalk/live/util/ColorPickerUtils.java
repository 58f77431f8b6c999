package com.alibaba.android.dingtalk.live.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.TextureView;
import android.view.View;

import com.alibaba.android.dingtalk.videokit.base.IVideoKit;

/** Takes the colour around a playing video from its frame's edge, for the screen's background. */
public final class ColorPickerUtils {

    /** Told the colour picked. */
    public interface IBackGroundColorCallback {
        void onColorGet(int color);
    }

    private ColorPickerUtils() {
    }

    /** The average of the frame's top row; nothing is told when no frame can be read. */
    public static void pickBackgroundColor(IVideoKit player, IBackGroundColorCallback callback) {
        View view = player == null ? null : player.getMediaRenderView();
        if (!(view instanceof TextureView) || callback == null) {
            return;
        }
        Bitmap frame = ((TextureView) view).getBitmap();
        if (frame == null || frame.getWidth() == 0 || frame.getHeight() == 0) {
            return;
        }
        long red = 0;
        long green = 0;
        long blue = 0;
        int width = frame.getWidth();
        for (int x = 0; x < width; x++) {
            int pixel = frame.getPixel(x, 0);
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
        }
        callback.onColorGet(Color.rgb((int) (red / width), (int) (green / width), (int) (blue / width)));
    }
}
