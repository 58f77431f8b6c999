/*
 * Holds a microphone volume and a speaker volume, both starting at 127.
 */
package unnamed;

public final class VolumeSettings {
    public int micVolume = 127;
    public int speakerVolume = 127;
}
