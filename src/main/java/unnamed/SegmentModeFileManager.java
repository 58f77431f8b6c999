package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.utils.DDCallback;

import java.io.File;

/**
 * The person-segmentation model on the device, under files/vb, one for 32-bit and one for 64-bit
 * libraries. Its users get the model file, or null when none is there.
 */
public final class SegmentModeFileManager {
    private SegmentModeFileManager() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void checkSegmentModeFile(Context context, boolean use64BitDir, DDCallback callback) {
        File model = new File(new File(context.getFilesDir(), "vb"), use64BitDir ? "segment_model_64" : "segment_model");
        callback.onSuccess(model.isFile() ? model : null);
    }
}
