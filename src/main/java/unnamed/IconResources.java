package unnamed;

/**
 * Resource ids of the conference panels and settings rows, taken from R.
 */
public final class IconResources {

    private IconResources() {
    }

    public static final int dt_common_i_know = R.string.dt_common_i_know;
    public static final int dt_conf_room_tip = R.string.dt_conf_room_tip;
}
