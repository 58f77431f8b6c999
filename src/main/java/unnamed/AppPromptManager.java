package unnamed;

import android.content.Context;

/** The prompt that names what is being cast; showing it over other apps needs the overlay permission. */
public final class AppPromptManager {
    public static final class Holder {
        public static final AppPromptManager INSTANCE = new AppPromptManager();
    }

    private String prompt;

    public void requestPermission(Context context) {
        FloatPermissionHelper.openSettings(context);
    }

    public void show(String target) {
        prompt = target;
        ActivityUtils.showToast(target);
    }

    public void clear() {
        prompt = null;
    }
}
