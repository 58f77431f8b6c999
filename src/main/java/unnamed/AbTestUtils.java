package unnamed;

/** A/B switches of the live pages. */
public final class AbTestUtils {

    private AbTestUtils() {
    }

    /** The camera keeps its rotation when the anchor turns the phone (landscape lives stay landscape). */
    public static boolean isCameraFixedRotationEnabled() {
        return LiveGrayUtils.isGaeGrayFeatureOpen("live_camera_fixed_rotation_android");
    }
}
