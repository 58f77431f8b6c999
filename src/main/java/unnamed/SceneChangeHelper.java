package unnamed;

import android.content.Context;

/**
 * What the self member sees on being made host while the meeting runs; the scene is the role
 * event's "change_scene" attribute.
 */
public final class SceneChangeHelper {

    private SceneChangeHelper() {
    }

    public static void handleChangeScene(Context context, String scene) {
        SetToHostConfirmDialog.showSetToHostConfirm(context);
    }
}
