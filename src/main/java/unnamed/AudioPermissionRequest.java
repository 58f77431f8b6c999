package unnamed;

import android.app.Activity;

/** The microphone asked for again after the user was told why: a refusal leaves a hint. */
public class AudioPermissionRequest extends PermissionCallback {

    private final Activity activity;

    public AudioPermissionRequest(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void grant() {
        FlashMinutesLogger.log("AudioPermissionRequest", "record audio granted");
    }

    @Override
    public void onDenied() {
        if (ActivityUtils.isActivityAlive(activity)) {
            ActivityUtils.showToast(activity.getString(R.string.dt_flash_minutes_no_audio_permission));
        }
    }
}
