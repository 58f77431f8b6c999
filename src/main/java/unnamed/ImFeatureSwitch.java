package unnamed;

/** The IM module's feature switches for group tags. */
public final class ImFeatureSwitch {

    private ImFeatureSwitch() {
    }

    /** Tags drawn from the tag configs (on by default), else from the tag mask. */
    public static boolean isGroupTagConfigEnabled() {
        return ImSwitchUtils.isSwitchEnabled("im_group_tag_config_enable_android", true, true);
    }

    /** Tag codes looked up one by one (v2). */
    public static boolean isGroupTagV2Enabled() {
        return ImSwitchUtils.isSwitchEnabled("im_group_tag_v2_enable_android", false, true);
    }
}
