package unnamed;

/**
 * Resource ids of the input dialogs, taken from R.
 */
public final class DialogR {

    private DialogR() {
    }

    public static final class ViewIds {
        public static final int dialog_header_input = R.id.dialog_header_input;
    }
}
