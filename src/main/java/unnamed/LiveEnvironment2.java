package unnamed;

/** Facts of the installed app that the live module asks for. */
public final class LiveEnvironment2 {

    private LiveEnvironment2() {
    }

    /**
     * The app was installed from the normal channel, whose package carries the live native
     * libraries, so they need no download.
     */
    public static boolean isNormalChannel() {
        return "normal".equals(ChannelConfig.getChannel());
    }
}
