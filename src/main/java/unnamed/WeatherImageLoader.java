package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.android.calendarui.widget.base.CalendarUICallback;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

/** Loads the weather icons of the calendar through the app's image loader. */
public final class WeatherImageLoader {
    private WeatherImageLoader() {
    }

    private static ImageMagician magician() {
        return (ImageMagician) Doraemon.getArtifact(ImageMagician.IMAGE_ARTIFACT);
    }

    /** Hands the loaded icon to the callback; a failed load is only logged. */
    public static void loadDrawable(String url, final CalendarUICallback<Drawable> callback) {
        magician().loadImageDrawable(url, 0, false, null, null, new ImageMagician.DrawableLoadCallback() {
            @Override
            public void onSuccess(Drawable drawable) {
                callback.onResult(drawable);
            }

            @Override
            public void onException(String code, String reason) {
                CalendarLogger.log("weather icon load failed: ", code, " ", reason);
            }
        });
    }

    /** Sets the icon into the view, sized width x height. */
    public static void loadIntoView(ImageView imageView, String url, int width, int height) {
        if (imageView.getLayoutParams() != null) {
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = height;
        }
        magician().setImageDrawable(imageView, url, null);
    }
}
