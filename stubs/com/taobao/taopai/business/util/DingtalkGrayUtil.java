// Stand-in for the outside SDK class com.taobao.taopai.business.util.DingtalkGrayUtil: the video
// editor's gray switches, kept in the editor's SharedPreferences.
package com.taobao.taopai.business.util;

import android.content.Context;

public class DingtalkGrayUtil {

    private static final String PREFS = "taopai_gray";

    private static void put(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    private static boolean get(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void syncPreviewOptGrayKey(Context context, boolean value) {
        put(context, "preview_opt", value);
    }

    public static void syncFixEditorLeakGrayKey(Context context, boolean value) {
        put(context, "fix_editor_leak", value);
    }

    public static void syncFixWatermarkLocLineKey(Context context, boolean value) {
        put(context, "fix_watermark_loc_line", value);
    }

    public static boolean isFixWatermarkLocLineEnable(Context context) {
        return get(context, "fix_watermark_loc_line");
    }

    public static void syncStartPreviewDirtyImage(Context context, boolean value) {
        put(context, "start_preview_dirty_image", value);
    }

    public static void syncFixCameraLensFacing(Context context, boolean value) {
        put(context, "fix_camera_lens_facing", value);
    }

    public static void syncFixPostPhotoOrientationEnable(Context context, boolean value) {
        put(context, "fix_post_photo_orientation", value);
    }
}
