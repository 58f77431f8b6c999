package unnamed;

/** Constants of the live player's views. */
public final class PlayerConstants {
    /** Where the stall hint of the player shows: at the top of its container. */
    public static final int CHOPPY_HINT_TYPE = 0;

    private PlayerConstants() {
    }
}
