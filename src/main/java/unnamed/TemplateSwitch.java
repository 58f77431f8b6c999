package unnamed;

/** Whether mini-widget templates may come from the mini app's released package. */
public final class TemplateSwitch {
    private TemplateSwitch() {
    }

    public static boolean isEnabled() {
        return FeatureSwitch4.isEnabled("ga_mini_widget_apk_release_template_android");
    }
}
