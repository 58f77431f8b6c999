package unnamed;

/** Resource ids of the chat base module, from {@link R}. */
public final class BaseResourceIds {
    private BaseResourceIds() {
    }

    public static final class StringIds {
        public static final int chat_app_title_file = R.string.chat_app_title_file;

        private StringIds() {
        }
    }
}
