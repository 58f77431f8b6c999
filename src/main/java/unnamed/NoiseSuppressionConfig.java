package unnamed;

/**
 * A noise suppression choice: suppression on and music mode off unless chosen otherwise.
 */
public class NoiseSuppressionConfig {
    public boolean noiseSuppressEnabled = true;
    public boolean musicModeEnabled = false;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NoiseSuppressionConfig)) {
            return false;
        }
        NoiseSuppressionConfig other = (NoiseSuppressionConfig) o;
        return noiseSuppressEnabled == other.noiseSuppressEnabled && musicModeEnabled == other.musicModeEnabled;
    }

    @Override
    public int hashCode() {
        return (noiseSuppressEnabled ? 2 : 0) + (musicModeEnabled ? 1 : 0);
    }
}
