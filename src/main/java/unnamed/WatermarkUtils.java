package unnamed;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.rimet.realm.RealmInterface;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Draws a text repeated across a view's background, turned, faint; and the meeting's screen
 * watermark: on when the meeting's "screen_share_watermark" extension is "1", enforced for every
 * screen when the realm sets a global watermark.
 */
public final class WatermarkUtils {

    /** Who last turned a meeting's watermark on (1 a security group's meeting, 2 the host). */
    private static final Map<IConfSession, Integer> WATERMARK_TYPES = new WeakHashMap<>();

    private WatermarkUtils() {
    }

    public static void applyWatermark(View view, String text, int fontColor, float alpha, boolean dense) {
        if (view == null) {
            return;
        }
        view.setBackground(new WatermarkDrawable(text, fontColor, alpha, dense));
    }

    /** The tiled text of a watermark. */
    public static final class WatermarkDrawable extends Drawable {
        public final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean dense;

        WatermarkDrawable(String text, int fontColor, float alpha, boolean dense) {
            this.text = text == null ? "" : text;
            this.dense = dense;
            paint.setColor(fontColor);
            paint.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
            paint.setTextSize(36f);
        }

        @Override
        public void draw(Canvas canvas) {
            int step = dense ? 160 : 240;
            canvas.save();
            canvas.rotate(-20f, getBounds().centerX(), getBounds().centerY());
            for (int y = -getBounds().height(); y < getBounds().height() * 2; y += step) {
                for (int x = -getBounds().width(); x < getBounds().width() * 2; x += step * 2) {
                    canvas.drawText(text, x, y, paint);
                }
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    public static boolean isGlobalWatermarkEnforced(Activity activity) {
        return !TextUtils.isEmpty(RealmInterface.getInstance().getStringValue("custom_global_water_mark"));
    }

    public static boolean isSecurityGroupWatermarkEnforced(IConfSession session) {
        return session != null && session.getRemoteExtension() != null
                && "1".equals(session.getRemoteExtension().get("screen_share_watermark"));
    }

    /** 1 when a security group's meeting turned the watermark on, 2 the host, 0 unknown. */
    public static int getWatermarkType(IConfSession session) {
        synchronized (WATERMARK_TYPES) {
            Integer type = session == null ? null : WATERMARK_TYPES.get(session);
            return type == null ? 0 : type;
        }
    }

    public static void setWatermarkEnabled(IConfSession session, boolean enabled, int source, DDCallback callback) {
        if (session != null) {
            synchronized (WATERMARK_TYPES) {
                WATERMARK_TYPES.put(session, source);
            }
        }
        ConfWatermarkHelper.setWatermarkEnabled(session, enabled, source, callback);
    }

    /** The local user's name and number across the view, in the colour for the current theme. */
    public static void showWatermark(Activity activity, View view, String nick, String mobile, int lightColor, int darkColor, Runnable onShown) {
        if (view == null) {
            return;
        }
        String text = TextUtils.isEmpty(mobile) ? nick : (nick == null ? "" : nick + " ") + mobile;
        int color = ThemeColors.isDarkMode(activity != null ? activity : view.getContext()) ? darkColor : lightColor;
        applyWatermark(view, text, color, Color.alpha(color) / 255f, false);
        if (onShown != null) {
            onShown.run();
        }
    }
}
