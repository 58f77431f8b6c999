package unnamed;

/**
 * A notification scene's sound: its sound type, and whether the sound and vibration are on.
 */
public class SoundSetting {

    public int soundType;
    public boolean soundEnabled = true;
    public boolean vibrateEnabled = true;

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }
}
