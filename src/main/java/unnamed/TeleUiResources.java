package unnamed;

/**
 * Resource ids of the action sheet items, taken from R.
 */
public final class TeleUiResources {

    private TeleUiResources() {
    }

    public static final class Attrs {
        public static final int tele_ui_attr_common_level1_base = R.attr.tele_ui_attr_common_level1_base;
        public static final int tele_ui_attr_common_level2_base = R.attr.tele_ui_attr_common_level2_base;
        public static final int tele_ui_attr_common_level3_base = R.attr.tele_ui_attr_common_level3_base;
    }
}
