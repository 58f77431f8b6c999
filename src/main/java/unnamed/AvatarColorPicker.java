package unnamed;

/** The colour of a text avatar, the same for an address each time. */
public final class AvatarColorPicker {

    private static final int[] COLORS = {0xFF3296FA, 0xFF15BC83, 0xFFFF943E, 0xFF8A6BE6, 0xFFF25643, 0xFF00B8D4};

    private AvatarColorPicker() {
    }

    public static int getColor(String key) {
        return COLORS[key == null ? 0 : Math.abs(key.hashCode() % COLORS.length)];
    }
}
