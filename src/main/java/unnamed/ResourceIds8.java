package unnamed;

/**
 * Resource ids the conference screens use, taken from R.
 */
public final class ResourceIds8 {

    private ResourceIds8() {
    }

    public static final class IconResources {
        /** Switch resource ("true"/"false"): the in-conference share dialog is on. */
        public static final int is_conf_inter_share_enable = R.string.is_conf_inter_share_enable;
    }
}
