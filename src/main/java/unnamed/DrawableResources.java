package unnamed;

/**
 * Resource ids of the conference panels and settings rows, taken from R.
 */
public final class DrawableResources {

    private DrawableResources() {
    }

    public static final int conf_recording = R.drawable.conf_recording;
}
