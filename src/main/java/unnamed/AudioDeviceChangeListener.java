package unnamed;

import com.alibaba.android.mozisdk.audio.AbstractAudioDevice;

/**
 * Told when the audio output moves from one device to another.
 */
public abstract class AudioDeviceChangeListener {
    public abstract void onAudioDeviceChanged(AbstractAudioDevice previousAudioDevice, AbstractAudioDevice targetAudioDevice);
}
