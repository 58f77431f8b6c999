package unnamed;

/** The app's UI style: the second (v2) style is on when its switch is. */
public final class UiStyleUtils {
    private UiStyleUtils() {
    }

    public static boolean isV2Style() {
        return FeatureSwitch.isEnabled("ui_style_v2", false);
    }
}
