package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.List;

/**
 * Lets the user pick the device the meeting's sound plays on; the current one is marked.
 */
public final class AudioDeviceDialog {

    /** Shown over the app's top activity; nothing shows without one. */
    public void show(final List<AudioDeviceManager.AudioDevice> devices) {
        Activity activity = ActivityProvider.getTopActivity();
        if (!ActivityUtils.isAlive(activity) || devices == null || devices.isEmpty()) {
            return;
        }
        CharSequence[] names = new CharSequence[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
            AudioDeviceManager.AudioDevice device = devices.get(i);
            names[i] = device.isActive() ? "\u2713 " + device.getName() : device.getName();
        }
        DialogBuilders.createBuilder(activity)
                .setTitle(R.string.conf_ui3_audio_device_title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AudioDeviceManager.getInstance().switchAudioType(devices.get(which).getAudioType());
                    }
                })
                .show();
    }
}
