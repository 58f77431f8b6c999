package unnamed;

/**
 * Resource ids of the theme list dialog, taken from R.
 */
public final class UiResources {

    private UiResources() {
    }

    public static final class attr {
        public static final int tele_ui_attr_common_level1_base = R.attr.tele_ui_attr_common_level1_base;
    }
}
