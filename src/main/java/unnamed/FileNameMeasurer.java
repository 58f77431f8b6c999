package unnamed;

import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

/** The label a file name shows in its view: the name shortened in the middle to the view's width. */
public final class FileNameMeasurer {

    private FileNameMeasurer() {
    }

    /** "" while the view has no width yet. */
    public static String measureLabel(TextView view, String fileName) {
        if (view == null || fileName == null) {
            return "";
        }
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (width <= 0) {
            return "";
        }
        TextPaint paint = view.getPaint();
        return TextUtils.ellipsize(fileName, paint, width, TextUtils.TruncateAt.MIDDLE).toString();
    }
}
