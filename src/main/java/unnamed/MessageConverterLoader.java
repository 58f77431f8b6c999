package unnamed;

/** Reads the message converters' settings once, before the first conversion. */
public final class MessageConverterLoader {
    private static volatile boolean loaded;

    private MessageConverterLoader() {
    }

    public static void ensureLoaded() {
        if (!loaded) {
            MessageConverter.combineEnabled = ImGrayUtil.isCombineMsgOpt();
            loaded = true;
        }
    }
}
