package unnamed;

/** Resource ids (from {@link R}) shared by the live room plugins. */
public final class LiveBaseR {

    private LiveBaseR() {
    }

    public static final class string {
        private string() {
        }

        public static final int dt_live_comment_disable_tips = R.string.dt_live_comment_disable_tips;
    }
}
